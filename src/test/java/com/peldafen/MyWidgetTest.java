/*
 * Checks MyWidget through Robolectric's widget host: a widget is placed, updated with the
 * launcher's broadcast, or clicked, and the image it shows is compared with the source drawable
 * picked by the stored "index" preference. In the cases tested, index n shows image_(n/2+1), the
 * day image for even n and the night one for odd n, scaled so its longer side is 500 and turned
 * except for the image_7 pair. Arrows step the index by one within 0 to 27.
 */
package com.peldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Native graphics mode gives real bitmaps, so sizes and pixels can be compared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWidgetTest {
    private UserPref prefs;
    private Context context;
    private ShadowAppWidgetManager host;
    private int widgetId;

    @Before
    public void setUp() throws Exception {
        prefs = AppHost.start();
        context = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(context));
    }

    /** Places the widget as a launcher does, which runs its first update. */
    private View place() {
        // createWidget builds the views from the layout and runs the provider's first update for
        // the new id.
        widgetId = host.createWidget(MyWidget.class, R.layout.my_widget);
        return host.getViewFor(widgetId);
    }

    /** Sends the update a launcher sends, and returns the widget's image. */
    private Bitmap update() {
        // The explicit class and this widget's id deliver the update to MyWidget alone; idling
        // runs it.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, MyWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        return image(host.getViewFor(widgetId));
    }

    private static Bitmap image(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
    }

    /** The widget shows the image with its longer side at 500, turned or not. */
    private void assertShows(int drawable, boolean turned, Bitmap shown) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawable);
        assertEquals(500, Math.max(shown.getWidth(), shown.getHeight()));
        // Turned means the shown image's orientation, wider than tall or not, differs from the
        // source's.
        assertEquals(turned, source.getWidth() > source.getHeight() != shown.getWidth() > shown.getHeight());
        // A matching top-left pixel ties the shown image to that drawable.
        assertEquals(source.getPixel(0, 0), shown.getPixel(0, 0));
    }

    private void click(View widget, int id) {
        widget.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placedWidgetShowsStoredImageTurned() {
        // Unset index reads 0, the image_1 day image; index 3 gives the image_2 night image.
        assertShows(R.drawable.image_1day, true, image(place()));
        prefs.put("index", 3);
        assertShows(R.drawable.image_2night, true, update());
    }

    @Test
    public void arrowsStepTheImageEachWay() {
        prefs.put("index", 11);
        View widget = place();
        click(widget, R.id.ivRight);
        // The right arrow from 11 stores 12, which shows the image_7 day image unturned.
        assertEquals(12, prefs.getInt("index"));
        // The image_7 pair shows unturned, on an update as after an arrow.
        assertShows(R.drawable.image_7day, false, update());
        click(widget, R.id.ivLeft);
        click(widget, R.id.ivLeft);
        // Two left steps from 12 give 10, the image_6 day image.
        assertEquals(10, prefs.getInt("index"));
        assertShows(R.drawable.image_6day, true, update());
    }

    @Test
    public void arrowsStopAtEitherEnd() {
        View widget = place();
        click(widget, R.id.ivLeft);
        // Left at 0 stays 0, and right at 27 stays 27, still showing the image_14 night image.
        assertEquals(0, prefs.getInt("index"));
        prefs.put("index", 27);
        click(widget, R.id.ivRight);
        assertEquals(27, prefs.getInt("index"));
        assertShows(R.drawable.image_14night, true, update());
    }

    @Test
    public void imageTapOpensMainScreenInNewTask() {
        click(place(), R.id.ivImage);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Started from a non-activity context, the activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
