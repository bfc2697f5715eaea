/*
 * Replacement for the RxPaparazzo library, which no registry here serves: only the member the app
 * calls. It keeps the application, as registering does.
 */
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Application;

public class RxPaparazzo {
    private static Application application;

    public static void register(Application application) {
        RxPaparazzo.application = application;
    }
}
