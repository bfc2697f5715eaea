/*
 * Drives MainActivity on Robolectric's simulated camera, looper and broadcasts: each test launches
 * the screen, acts through its views or intents, and checks the torch of camera "0" and the shown
 * drawables. Timed behaviour is checked by advancing the paused main-looper clock with idle, which
 * runs blink and auto-off callbacks exactly when due. Several tests call idle(0) between clicks
 * because a click leaves ButterKnife's debounce shut until the looper runs.
 */
package com.peldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private UserPref prefs;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Fresh camera, preferences and open debounce for every test, since static state outlives
        // a test.
        prefs = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Starts the screen as the launcher does. */
    private ActivityController<MainActivity> launch() {
        // Uses the package's launch intent so the activity receives what the launcher would send.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static int shown(Activity activity, int id) {
        // Identifies an image by the resource id its drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean touch(View view) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        boolean consumed = view.dispatchTouchEvent(down);
        // The up event completes the gesture; only the down's consumption is reported, which is
        // what onTouchButton's return decides.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return consumed;
    }

    private static void idle(long millis) {
        // Advances the fake clock by millis, running every main-looper post that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherStartsAppThenMainScreenWithLightOff() {
        assertTrue(context instanceof MainApp);
        MainActivity activity = launch().get();
        assertFalse(AppHost.lit());
        assertEquals(R.drawable.switcher_2_night, shown(activity, R.id.mbtSwitch));
        assertEquals(R.drawable.image_1night, shown(activity, R.id.ibHomeBG));
    }

    @Test
    public void switchTouchTogglesLightOnlyWhenSwitchEnabled() {
        MainActivity activity = launch().get();
        // TOGGLE_SWITCH unset: the touch is not consumed and the light stays off.
        assertFalse(touch(activity.mbtSwitch));
        assertFalse(AppHost.lit());

        prefs.put("TOGGLE_SWITCH", true);
        assertTrue(touch(activity.mbtSwitch));
        assertTrue(AppHost.lit());
        assertEquals(R.drawable.switcher_2_day, shown(activity, R.id.mbtSwitch));
        assertEquals(R.drawable.image_1day, shown(activity, R.id.ibHomeBG));
        touch(activity.mbtSwitch);
        assertFalse(AppHost.lit());
    }

    @Test
    public void screenTapTogglesLightForScreenOrBothClickType() {
        MainActivity activity = launch().get();
        View screen = activity.findViewById(R.id.main_lay);
        screen.performClick();
        assertTrue(AppHost.lit());
        // Lets ButterKnife's debounce reopen so the next click is handled.
        idle(0);

        prefs.put("CLICK_TYPE", 1);
        screen.performClick();
        // CLICK_TYPE 1 ignores screen taps, so the light stays on.
        assertTrue(AppHost.lit());
        idle(0);

        prefs.put("CLICK_TYPE", 2);
        screen.performClick();
        assertFalse(AppHost.lit());
    }

    @Test
    public void batteryLevelShownAndFollowed() {
        // Stored sticky before launch, so registration delivers it at once: 160 of 200 shows 80%.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 160).putExtra(BatteryManager.EXTRA_SCALE, 200));
        MainActivity activity = launch().get();
        idle(0);
        assertEquals("80%", activity.batteryInfo.getText().toString());

        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 35).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle(0);
        // A later broadcast updates the text: 35 of 100 gives 35%.
        assertEquals("35%", activity.batteryInfo.getText().toString());
    }

    @Test
    public void blinkBarShowsOnlyWithBlinkToggle() {
        // Unset TOGGLE_BLINK hides the bar; each launch reads the preference in onResume.
        assertEquals(View.GONE, launch().get().ivBlinkLinlay.getVisibility());
        prefs.put("TOGGLE_BLINK", true);
        assertEquals(View.VISIBLE, launch().get().ivBlinkLinlay.getVisibility());
    }

    @Test
    public void blinkIsFasterForHigherValuesSteadyAtZeroAndStopsWithLight() {
        prefs.put("TOGGLE_BLINK", true);
        MainActivity activity = launch().get();
        // At progress 1 each phase is 1000 ms: lit from 0 to 999 ms, dark at 1000, lit again at
        // 2000.
        activity.ivBlink.setProgress(1);
        activity.findViewById(R.id.main_lay).performClick();
        idle(999);
        assertTrue(AppHost.lit());
        idle(1);
        assertFalse(AppHost.lit());
        idle(1000);
        assertTrue(AppHost.lit());

        // Changing the value while lit restarts the chain lit with 100 ms phases: dark at 100, lit
        // at 200.
        activity.ivBlink.setProgress(10);
        idle(100);
        assertFalse(AppHost.lit());
        idle(100);
        assertTrue(AppHost.lit());

        // Progress 0 restarts it steady, so it is still lit after 5 s.
        activity.ivBlink.setProgress(0);
        idle(5000);
        assertTrue(AppHost.lit());

        activity.ivBlink.setProgress(10);
        // Switching off while blinking at 10 also cancels the pending blink, so nothing relights
        // it.
        activity.findViewById(R.id.main_lay).performClick();
        idle(5000);
        assertFalse(AppHost.lit());
    }

    @Test
    public void timerTurnsLightOffAfterItsMinutesUnlessSwitchedOffFirst() {
        // Two minutes is 120000 ms: still lit 1 ms before, off exactly at it.
        prefs.put("TIMER_DURATION", 2);
        MainActivity activity = launch().get();
        View screen = activity.findViewById(R.id.main_lay);
        screen.performClick();
        idle(119_999);
        assertTrue(AppHost.lit());
        idle(1);
        assertFalse(AppHost.lit());

        // On, off a minute later, then on again: the second switch-on restarts the timer, so the
        // light lasts a full two minutes from then rather than ending at the first deadline.
        screen.performClick();
        idle(60_000);
        screen.performClick();
        idle(0);
        screen.performClick();
        idle(60_000);
        assertTrue(AppHost.lit());
        idle(60_000);
        assertFalse(AppHost.lit());
    }

    @Test
    public void voiceOnSwitchesOnOffSwitchesOffOtherWordsNothing() {
        MainActivity activity = launch().get();
        // Pressing the voice button starts the speech recognizer for a result, which the test then
        // answers directly.
        touch(activity.findViewById(R.id.mbtVoice));
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, words("turn the light on"));
        assertTrue(AppHost.lit());
        // Neither "hello" nor "only once" holds "on" as a whole word, so the light stays on.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, words("hello", "only once"));
        assertTrue(AppHost.lit());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, words("Off please"));
        assertFalse(AppHost.lit());
    }

    private static Intent words(String... results) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(results)));
    }

    @Test
    public void settingsAndWallpaperButtonsOpenTheirScreens() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.ivSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle(0);

        // Lights the torch so the wallpaper intent carries flash_mode true.
        activity.findViewById(R.id.main_lay).performClick();
        idle(0);
        activity.findViewById(R.id.ivChangeImage).performClick();
        Intent wallpaper = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), wallpaper.getComponent().getClassName());
        assertTrue(wallpaper.getBooleanExtra("flash_mode", false));
    }
}
