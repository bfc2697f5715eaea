/*
 * Stores the Application as a static Context in onCreate, registers RxPaparazzo, and lazily
 * creates one shared UserPref from that context on first request.
 */
package com.peldafen;

import android.app.Application;
import android.content.Context;

import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo;

public class MainApp extends Application {
    public static final String TAG = MainApp.class.getSimpleName();
    private static Context context;
    private static UserPref userPref;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        RxPaparazzo.register(this);
    }

    public static Context getContext() {
        return context;
    }

    public static UserPref getUserPref() {
        // Needs onCreate to have set context first.
        if (userPref == null) {
            userPref = new UserPref(context);
        }
        return userPref;
    }
}
