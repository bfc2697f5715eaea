/*
 * Opens the app's launcher screen with a fake camera and battery, draws the screen to a bitmap,
 * saves it as a PNG and prints where it went. It sets up the device state first (camera "0" and a
 * battery at 80%) so the screen finds both when it starts. It then resolves the launcher activity
 * from the manifest, runs it through its lifecycle and draws the laid-out decor view.
 */
package com.peldafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host as the launcher does, pictures the screen under target/ and prints
 * the picture's path. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers camera "0" so that code listing the camera manager's cameras finds one instead
        // of an empty list.
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A sticky broadcast stays available, so anything registering for battery changes later
        // still gets 80 out of 100, which is 80%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the launch intent gives the activity class named in the manifest; asSubclass
        // throws ClassCastException if that class is not an Activity.
        ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        // setup() carries the activity through create, start, resume and visible, so the decor
        // view is laid out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();
        View root = activity.getWindow().getDecorView();
        // The width and height come from that layout; createBitmap throws if either is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; making it absolute means the
        // printed path is the full one.
        File file = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + file);
    }
}
