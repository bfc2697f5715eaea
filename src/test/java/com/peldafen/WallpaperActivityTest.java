package com.peldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** Opens the wallpaper screen from the main screen's button, with the light on or off. */
    private WallpaperActivity open(boolean lightOn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (lightOn) {
            main.findViewById(R.id.main_lay).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.ivChangeImage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    private static ViewPager pager(WallpaperActivity activity) {
        return activity.findViewById(R.id.vpWallpaper);
    }

    @Test
    public void pagerShowsNightListWithLightOffAndDayListWithLightOn() {
        assertEquals(28, pager(open(false)).getAdapter().getCount());
        WallpaperActivity day = open(true);
        assertEquals(13, pager(day).getAdapter().getCount());
        assertEquals("Settings", day.getToolbar().getTitle().toString());
        assertTrue(day.getToolbar().getNavigationIcon() != null);
    }

    @Test
    public void torchChangeSwapsTheList() throws Exception {
        WallpaperActivity activity = open(false);
        CameraManager cameraManager = activity.getSystemService(CameraManager.class);
        cameraManager.setTorchMode("0", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, pager(activity).getAdapter().getCount());
    }

    @Test
    public void shownPageIsAskedForSavedTurnedAndOfferedToSetAs() {
        WallpaperActivity activity = open(false);
        pager(activity).setCurrentItem(3);
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, jpeg);

        activity.findViewById(R.id.mbtWallpaper).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        Bitmap image = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        Bitmap page = BitmapFactory.decodeResource(activity.getResources(), R.drawable.image_2night);
        assertEquals(page.getHeight(), image.getWidth());
        assertEquals(page.getWidth(), image.getHeight());
        int shown = page.getPixel(0, 0);
        int stored = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(shown >> shift & 0xff, stored >> shift & 0xff, 8);
        }

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/jpeg", setAs.getType());
        assertEquals(saved, setAs.getData());
    }

    @Test
    public void backArrowReturns() {
        WallpaperActivity activity = open(false);
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
