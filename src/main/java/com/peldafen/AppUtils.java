package com.peldafen;

import android.widget.Toast;

/**
 * Small helpers shared by the screens.
 */
public class AppUtils {
    public static void showToast(String message) {
        Toast.makeText(MainApp.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
