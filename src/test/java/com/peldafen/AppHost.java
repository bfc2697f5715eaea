package com.peldafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.lang.reflect.Field;

/**
 * The phone for each test: a camera "0" with its torch off, a UserPref of this test's application,
 * and ButterKnife's click debounce open, which a click at the end of an earlier test leaves shut.
 */
final class AppHost {
    static UserPref start() throws Exception {
        CameraManager cameraManager = cameraManager();
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        cameraManager.setTorchMode("0", false);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // MainApp keeps one UserPref for the process; each test has a new application.
        setStatic(MainApp.class, "userPref", null);
        return MainApp.getUserPref();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static boolean lit() {
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    /** Switches the torch from outside the app, as another app would, and delivers the callbacks. */
    static void torch(boolean on) throws Exception {
        cameraManager().setTorchMode("0", on);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CameraManager cameraManager() {
        return (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
    }
}
