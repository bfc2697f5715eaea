/*
 * Lets the user change the flash preferences kept in the shared UserPref: toggle switch, blink
 * mode, timer duration, click type and the switch images. onCreate binds views, fills a horizontal
 * list of seven switch styles and restores each control from the stored values. Only then does it
 * attach the seek bar and radio listeners, so restoring writes nothing back. After that, each user
 * change is written to UserPref under keys such as TOGGLE_SWITCH, TOGGLE_BLINK, TIMER_DURATION and
 * CLICK_TYPE. The switch list adapter stores DAY_SWITCH and NIGHT_SWITCH and closes the screen.
 */
package com.peldafen;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scToggle)
    SwitchCompat scToggle;
    @BindView(R.id.scBlink)
    SwitchCompat scBlink;
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    @BindView(R.id.rvSwitch)
    RecyclerView rvSwitch;
    @BindView(R.id.tvTimerSubTitle)
    AppCompatSeekBar tvTimerSubTitle;
    @BindView(R.id.rbScreenClick)
    RadioButton rbScreenClick;
    @BindView(R.id.rbSwitchClick)
    RadioButton rbSwitchClick;
    @BindView(R.id.rbBothClick)
    RadioButton rbBothClick;
    private int selectedItem;
    List<FlashSwitch> flashSwitchList = new ArrayList<>();
    int clickSwitchType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Must follow setContentView, because binding looks up views in the layout just set.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Settings");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rvSwitch.setLayoutManager(new LinearLayoutManager(SettingsActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rvSwitch.setHasFixedSize(false);
        // Each entry pairs a day and a night drawable, and the first argument is 0 for every one.
        // The adapter saves both ids when an entry is tapped.
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_2_day, R.drawable.switcher_2_night, "switch1"));
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_3_day, R.drawable.switcher_3_night, "switch2"));
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_4_day, R.drawable.switcher_4_night, "switch3"));
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_5_day, R.drawable.switcher_5_night, "switch4"));
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_6_day, R.drawable.switcher_6_night, "switch5"));
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_7_day, R.drawable.switcher_7_night, "switch6"));
        flashSwitchList.add(new FlashSwitch(0, R.drawable.switcher_8_day, R.drawable.switcher_8_night, "switch7"));

        // The adapter gets this activity as its context and casts it to AppCompatActivity to close
        // the screen after a pick.
        SwitchListAdapter switchListAdapter = new SwitchListAdapter(flashSwitchList, this);
        rvSwitch.setAdapter(switchListAdapter);
        // This setChecked also fires onCheckChange, which writes nothing because the screen is not
        // resumed yet.
        if (MainApp.getUserPref().getBoolean("TOGGLE_SWITCH")) {
            scToggle.setChecked(true);
        } else {
            scToggle.setChecked(false);
        }
        // A stored duration of 0 or less leaves the seek bar and label at their layout values. The
        // seek bar listener is not attached yet, so this setProgress stores nothing.
        if (MainApp.getUserPref().getInt("TIMER_DURATION") > 0) {
            tvTimerSubTitle.setProgress(MainApp.getUserPref().getInt("TIMER_DURATION"));
            tvTime.setText(MainApp.getUserPref().getInt("TIMER_DURATION") + "");
        }
        if (MainApp.getUserPref().getBoolean("TOGGLE_BLINK")) {
            scBlink.setChecked(true);
        } else {
            scBlink.setChecked(false);
        }

        //Flash click Type

        int clickType = MainApp.getUserPref().getInt("CLICK_TYPE");
        // Stored values 0, 1 and 2 check the screen, switch and both buttons respectively. Any
        // other value leaves none checked.
        switch (clickType) {
            case 0:
                rbScreenClick.setChecked(true);
                break;
            case 1:
                rbSwitchClick.setChecked(true);
                break;

            case 2:
                rbBothClick.setChecked(true);
                break;

        }

        tvTimerSubTitle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is neither saved nor shown. If 5 is stored and the user drags to 0, 5
                // stays stored and the label still reads 5.
                if (progress > 0) {
                    tvTime.setText(progress + "");
                    MainApp.getUserPref().put("TIMER_DURATION", progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The dialog's number moves the seek bar, whose listener above stores it and sets the label.
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimerEnterDialog timerEnterDialog = new TimerEnterDialog(SettingsActivity.this);
                timerEnterDialog.setOnClickListener(new TimerEnterDialog.OnClickListener() {
                    @Override
                    public void onClick(View view, String enterAmount) {
                        // setProgress keeps the value within the seek bar's range, and a value
                        // landing on 0 is ignored by the listener as above. parseInt throws
                        // NumberFormatException for text that is not a whole number.
                        tvTimerSubTitle.setProgress(Integer.parseInt(enterAmount));
                        timerEnterDialog.dismiss();
                    }
                });
                // show must come first: the dialog binds etTime in its onCreate, which runs during
                // the first show, and before then etTime is still null.
                timerEnterDialog.show();
                timerEnterDialog.setTimerValue(tvTimerSubTitle.getProgress());
            }
        });

        rbScreenClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen-only clicking stores TOGGLE_SWITCH false, while the switch and both
                // options store true. These are click listeners, so the setChecked calls during
                // restore do not trigger them.
                MainApp.getUserPref().put("CLICK_TYPE", 0);
                MainApp.getUserPref().put("TOGGLE_SWITCH", false);
            }
        });
        rbSwitchClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApp.getUserPref().put("CLICK_TYPE", 1);
                MainApp.getUserPref().put("TOGGLE_SWITCH", true);

            }
        });
        rbBothClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApp.getUserPref().put("CLICK_TYPE", 2);
                MainApp.getUserPref().put("TOGGLE_SWITCH", true);
            }
        });

    }

    /**
     * The restores in onCreate and onRestoreInstanceState run before the screen is resumed. So only
     * the user's changes are saved, whether tapped, dragged, or toggled by keyboard or accessibility.
     */
    @OnCheckedChanged(R.id.scToggle)
    void onCheckChange(CompoundButton button, boolean b) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            MainApp.getUserPref().put("TOGGLE_SWITCH", button.isChecked());
        }
    }

    /**
     * Same resumed-state rule as onCheckChange, applied to TOGGLE_BLINK.
     */
    @OnCheckedChanged(R.id.scBlink)
    void onCheckChangeBlink(CompoundButton button, boolean b) {
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            MainApp.getUserPref().put("TOGGLE_BLINK", button.isChecked());
        }
    }

    /**
     * Goes back, as the toolbar's navigation button does.
     */
    @OnClick(R.id.ivBackSettings)
    void onClickBack() {
        onBackPressed();
    }
}
