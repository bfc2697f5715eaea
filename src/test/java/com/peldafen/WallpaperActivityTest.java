/*
 * Checks the wallpaper screen reached from the main screen's button: which list its pager shows,
 * how a torch change reaches open screens, and what saving writes and offers. open() builds the
 * main screen, can turn the light on, taps the wallpaper button and starts the screen from the
 * intent that tap produced. save() captures what is written to a media row, taps save and grants
 * storage access. assertSaved() compares that image with a drawable. With the light off the pager
 * shows 28 pages and with it on 13.
 */
package com.peldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperActivityTest {
    /**
     * Holds the controller of the screen opened last, so a test can destroy it.
     */
    private ActivityController<WallpaperActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** Opens the wallpaper screen from the main screen's button, with the light on or off. */
    private WallpaperActivity open(boolean lightOn) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (lightOn) {
            main.findViewById(R.id.main_lay).performClick();
            // Idling the main looper runs any work the click posted before the wallpaper button is
            // tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.ivChangeImage).performClick();
        // Starting the wallpaper screen from the intent the tap produced gives it the same extras
        // a real tap would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        screen = Robolectric.buildActivity(WallpaperActivity.class, intent).setup();
        return screen.get();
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
    public void torchChangeSwapsTheListOfOpenScreensOnly() throws Exception {
        WallpaperActivity closed = open(false);
        // This first screen is destroyed before the torch changes; after the change it keeps 28
        // pages while the open one switches to 13.
        screen.destroy();
        WallpaperActivity activity = open(false);
        AppHost.torch(true);
        assertEquals(13, pager(activity).getAdapter().getCount());
        assertEquals(28, pager(closed).getAdapter().getCount());
    }

    /** Taps the button, grants storage access and returns the image stored as that media row. */
    private static Bitmap save(WallpaperActivity activity, int row) {
        // Rows are numbered in save order within a test, so the first save passes 1 and the second
        // 2.
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(row));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The captured bytes are whatever the screen writes to that row.
        shadowOf(activity.getContentResolver()).registerOutputStream(saved, jpeg);
        activity.findViewById(R.id.mbtWallpaper).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Answering granted feeds the reply back as if the user allowed it; the save must finish
        // during this call, because the bytes are decoded right after.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // If nothing was written, decodeByteArray returns null and the assertions that follow fail
        // on it.
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
    }

    /** The stored image is the page turned, in the page's colour (within JPEG's loss). */
    private static void assertSaved(int drawable, Bitmap image) {
        Bitmap page = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        // Width and height swap because the stored image is turned a quarter turn: a 1080x1920
        // page would give a 1920x1080 image.
        assertEquals(page.getHeight(), image.getWidth());
        assertEquals(page.getWidth(), image.getHeight());
        int shown = page.getPixel(0, 0);
        // Comparing the page's corner with the image's centre assumes the page is one colour.
        int stored = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // Shifts 0, 8 and 16 check the blue, green and red bytes and skip alpha; with a tolerance
        // of 8, a red of 200 matches any value from 192 to 208.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(shown >> shift & 0xff, stored >> shift & 0xff, 8);
        }
    }

    @Test
    public void shownPageIsAskedForSavedTurnedAndOfferedToSetAs() {
        WallpaperActivity activity = open(false);
        pager(activity).setCurrentItem(3);
        assertSaved(R.drawable.image_2night, save(activity, 1));

        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        // The chooser wraps an attach-data intent that points at the saved row with a JPEG type.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/jpeg", setAs.getType());
        assertEquals(saved, setAs.getData());
    }

    @Test
    public void savedImageIsThePageShownAfterTorchChanges() throws Exception {
        WallpaperActivity activity = open(false);
        pager(activity).setCurrentItem(20);
        // The day list has only 13 pages, so after the switch the pager is no longer on page 20,
        // and the image saved is image_1day.
        AppHost.torch(true);
        assertSaved(R.drawable.image_1day, save(activity, 1));
        // The next callback is skipped: the day list stays, and so does the list saved from.
        pager(activity).setCurrentItem(3);
        AppHost.torch(false);
        // The count stays 13 although the torch is now off.
        assertEquals(13, pager(activity).getAdapter().getCount());
        assertSaved(R.drawable.image_4day, save(activity, 2));
    }

    @Test
    public void backArrowReturns() {
        WallpaperActivity activity = open(false);
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
