/*
 * Replacement for the StatusBarUtil library, which no registry here serves: only the member the
 * app calls.
 */
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;

public class StatusBarUtil {
    /** Makes the activity's status bar transparent. */
    public static void setTransparent(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
