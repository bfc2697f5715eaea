/*
 * Stand-in for the ad service's initialization status, which is not rebuilt here.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
