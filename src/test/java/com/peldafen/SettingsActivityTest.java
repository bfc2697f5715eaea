/*
 * Checks that SettingsActivity reads and writes the UserPref keys MainActivity uses: the switch
 * and blink toggles, timer minutes, click type and switch style, plus the timer dialog. Each test
 * reaches the screen as a user does, from the main screen's settings button, and then inspects the
 * stored values. Values are stored before opening where the screen's first reading is under test,
 * so reading is checked apart from writing.
 */
package com.peldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private UserPref prefs;
    /**
     * Kept so a test can pause and resume the main screen after settings close.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> screen;

    @Before
    public void setUp() throws Exception {
        prefs = AppHost.start();
    }

    /** Opens the settings screen from the main screen's settings button. */
    private SettingsActivity open() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivSettings).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Idling lets the click's debounce reopen before the settings screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void controlsShowStoredValuesAndRestoreWritesNothingBack() {
        prefs.put("TOGGLE_SWITCH", true);
        prefs.put("TOGGLE_BLINK", true);
        prefs.put("TIMER_DURATION", 15);
        prefs.put("CLICK_TYPE", 2);
        SettingsActivity settings = open();
        assertTrue(settings.scToggle.isChecked());
        assertTrue(settings.scBlink.isChecked());
        // Timer minutes show both as the bar's progress and as the label text.
        assertEquals(15, settings.tvTimerSubTitle.getProgress());
        assertEquals("15", settings.tvTime.getText().toString());
        // CLICK_TYPE 2 checks the both-click radio.
        assertTrue(settings.rbBothClick.isChecked());

        // The screen-click radio stores the toggle off and leaves the switch shown on; a
        // recreated screen restores that shown state, which must not overwrite the stored one.
        settings.rbScreenClick.performClick();
        // recreate saves and restores the screen's view state, as after a configuration change.
        screen.recreate();
        assertFalse(prefs.getBoolean("TOGGLE_SWITCH"));
        assertTrue(prefs.getBoolean("TOGGLE_BLINK"));
    }

    @Test
    public void userChangesAreStored() {
        SettingsActivity settings = open();
        // Marks each switch pressed before the click, as a finger press would.
        settings.scToggle.setPressed(true);
        settings.scToggle.performClick();
        settings.scBlink.setPressed(true);
        settings.scBlink.performClick();
        assertTrue(prefs.getBoolean("TOGGLE_SWITCH"));
        assertTrue(prefs.getBoolean("TOGGLE_BLINK"));
        // A key press clears the pressed state before it toggles the switch.
        pressEnter(settings.scToggle);
        pressEnter(settings.scBlink);
        // The Enter presses toggle both back off and store false.
        assertFalse(prefs.getBoolean("TOGGLE_SWITCH"));
        assertFalse(prefs.getBoolean("TOGGLE_BLINK"));

        settings.tvTimerSubTitle.setProgress(20);
        // Moving the bar stores the minutes at once and updates the label.
        assertEquals(20, prefs.getInt("TIMER_DURATION"));
        assertEquals("20", settings.tvTime.getText().toString());
    }

    private static void pressEnter(View view) {
        // Down then up Enter is a complete key press, which toggles the switch.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void eachClickRadioStoresItsTypeAndSwitchToggle() {
        SettingsActivity settings = open();
        settings.rbSwitchClick.performClick();
        // Switch-only is type 1 and enables the switch; screen-only is 0 and disables it; both is
        // 2 and enables it, matching how MainActivity reads the two keys.
        assertEquals(1, prefs.getInt("CLICK_TYPE"));
        assertTrue(prefs.getBoolean("TOGGLE_SWITCH"));
        settings.rbScreenClick.performClick();
        assertEquals(0, prefs.getInt("CLICK_TYPE"));
        assertFalse(prefs.getBoolean("TOGGLE_SWITCH"));
        settings.rbBothClick.performClick();
        assertEquals(2, prefs.getInt("CLICK_TYPE"));
        assertTrue(prefs.getBoolean("TOGGLE_SWITCH"));
    }

    @Test
    public void backArrowAndToolbarArrowReturn() {
        SettingsActivity settings = open();
        settings.findViewById(R.id.ivBackSettings).performClick();
        assertTrue(settings.isFinishing());

        settings = open();
        assertEquals("Settings", settings.toolbar.getTitle().toString());
        // The toolbar's navigation button is an ImageButton child; every such child is clicked.
        for (int i = 0; i < settings.toolbar.getChildCount(); i++) {
            if (settings.toolbar.getChildAt(i) instanceof ImageButton) {
                settings.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }

    @Test
    public void tappedSwitchStyleIsStoredAndShownOnMainScreen() {
        SettingsActivity settings = open();
        // Seven styles are listed; tapping the third stores the switcher_4 pair as drawable ids
        // and closes the screen.
        assertEquals(7, settings.rvSwitch.getAdapter().getItemCount());
        RecyclerView.ViewHolder third = settings.rvSwitch.findViewHolderForAdapterPosition(2);
        third.itemView.findViewById(R.id.mbtSwitch1).performClick();
        assertEquals(R.drawable.switcher_4_day, prefs.getInt("DAY_SWITCH"));
        assertEquals(R.drawable.switcher_4_night, prefs.getInt("NIGHT_SWITCH"));
        assertTrue(settings.isFinishing());

        // Pausing and resuming runs onResume's showState, which with the light off shows the
        // stored night drawable.
        main.pause().resume();
        ImageView mainSwitch = main.get().mbtSwitch;
        assertEquals(R.drawable.switcher_4_night, shadowOf(mainSwitch.getDrawable()).getCreatedFromResId());
    }

    /** Taps the timer label and returns the dialog it opens. */
    private TimerEnterDialog timerDialog(SettingsActivity settings) {
        settings.tvTime.performClick();
        // ShadowDialog tracks the most recent dialog shown.
        return (TimerEnterDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void timerLabelOpensDialogWhoseNumberIsStored() {
        prefs.put("TIMER_DURATION", 15);
        SettingsActivity settings = open();
        TimerEnterDialog dialog = timerDialog(settings);
        assertTrue(dialog.isShowing());
        // The dialog opens with the stored minutes.
        assertEquals("15", dialog.etTime.getText().toString());

        dialog.etTime.setText("25");
        // Apply stores the typed number, updates bar and label, then dismisses the dialog.
        dialog.btnApply.performClick();
        assertEquals(25, prefs.getInt("TIMER_DURATION"));
        assertEquals(25, settings.tvTimerSubTitle.getProgress());
        assertEquals("25", settings.tvTime.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTimerTextIsRefusedByDoneAndApply() {
        prefs.put("TIMER_DURATION", 15);
        TimerEnterDialog dialog = timerDialog(open());
        dialog.etTime.setText("");
        // The Done action and Apply each refuse empty text with a toast, keeping 15 and the dialog
        // open.
        dialog.etTime.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Amount cannot be empty", ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next check prove that Apply shows its own.
        ShadowToast.reset();
        dialog.btnApply.performClick();
        assertEquals("Amount cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(15, prefs.getInt("TIMER_DURATION"));
        assertTrue(dialog.isShowing());

        dialog.etTime.setText("30");
        dialog.etTime.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done with a number stores it, as Apply does.
        assertEquals(30, prefs.getInt("TIMER_DURATION"));
    }
}
