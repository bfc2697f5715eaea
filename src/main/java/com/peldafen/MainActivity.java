/*
 * Drives the camera torch from the switch image, a screen tap or a recognized "on" or "off" word,
 * and paints the switch and background to match. setFlash is the one place that changes the wanted
 * state flashOn, while startLight and the blink Runnable set the real torch state torchLit, so
 * during blinking flashOn stays true as torchLit alternates. Blinking and the auto-off timer are
 * both callbacks on one main-looper Handler, cleared by setFlash and by onDestroy. Each setting is
 * read from MainApp's UserPref when it is needed, so changes made on other screens take effect
 * without a restart.
 */
package com.peldafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

/**
 * Main screen. Switches the torch of the first camera from the switch, a screen tap or a spoken
 * word, and can blink it or turn it off after the stored timer.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Code the speech request is started with, checked in onActivityResult so other results are
     * ignored.
     */
    private static final int REQUEST_VOICE = 1;
    @BindView(R.id.battery_info)
    AppCompatTextView batteryInfo;
    @BindView(R.id.mbtSwitch)
    AppCompatImageView mbtSwitch;
    @BindView(R.id.ivBlink)
    AppCompatSeekBar ivBlink;
    @BindView(R.id.ivBlinkLinlay)
    LinearLayout ivBlinkLinlay;
    @BindView(R.id.ibHomeBG)
    AppCompatImageView ibHomeBG;
    private CameraManager cameraManager;
    /**
     * Wanted state: stays true through the dark phases of a blink and decides which images are
     * shown.
     */
    private boolean flashOn;
    private boolean torchLit;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Flips the torch and comes back after a delay that is shorter for higher blink values.
     */
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            setTorch(!torchLit);
            // Each phase lasts 1000 / progress ms in integer division: progress 1 gives 1000 ms,
            // progress 10 gives 100 ms.
            handler.postDelayed(this, 1000 / ivBlink.getProgress());
        }
    };

    /**
     * Posted by setFlash(true) when a timer is stored; every setFlash call removes it first, so
     * only the latest switch-on counts.
     */
    private final Runnable autoOff = new Runnable() {
        @Override
        public void run() {
            setFlash(false);
        }
    };

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percentage of the scale: level 160 of scale 200 gives 160 * 100 / 200 = 80%.
            // A missing level reads as 0%.
            batteryInfo.setText(level * 100 / scale + "%");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // The battery broadcast is sticky, so the current level arrives at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        ivBlink.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moving the bar while the light is wanted restarts it at the new rate; while off,
                // the value only applies at the next switch-on.
                if (flashOn) {
                    startLight();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed the switch style or the blink toggle meanwhile.
        showState();
        // With blink disabled the bar is hidden and reset to 0, which keeps the light steady; if
        // the value changes while the light is on, the reset reaches onProgressChanged and
        // restarts it steady.
        if (MainApp.getUserPref().getBoolean("TOGGLE_BLINK")) {
            ivBlinkLinlay.setVisibility(View.VISIBLE);
        } else {
            ivBlinkLinlay.setVisibility(View.GONE);
            ivBlink.setProgress(0);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Consumes the touch and toggles the light when the switch is enabled. Otherwise the touch
     * falls through to the screen.
     */
    boolean onTouchButton(View view, MotionEvent event) {
        // TOGGLE_SWITCH unset reads false, so the switch ignores touches by default.
        if (!MainApp.getUserPref().getBoolean("TOGGLE_SWITCH")) {
            return false;
        }
        // Only ACTION_DOWN toggles, so one touch with its move and up events flips the light once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setFlash(!flashOn);
        }
        return true;
    }

    void onClickSwitch(View view) {
        int clickType = MainApp.getUserPref().getInt("CLICK_TYPE");
        // CLICK_TYPE 0 and 2 let a screen tap toggle, 1 does not; an unset key reads 0, so taps
        // work by default.
        if (clickType == 0 || clickType == 2) {
            setFlash(!flashOn);
        }
    }

    void onClickSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    void onClickWallpaper(View view) {
        startActivity(new Intent(this, WallpaperActivity.class).putExtra("flash_mode", flashOn));
    }

    boolean onClickVoice(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startActivityForResult(intent, REQUEST_VOICE);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VOICE || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results == null) {
            return;
        }
        // The first result holding "on" or "off" as a word decides.
        for (String result : results) {
            // Splitting on runs of non-word characters and comparing whole words means "Off
            // please" yields "off", while "only" or "once" never match "on".
            for (String word : result.toLowerCase().split("\\W+")) {
                if (word.equals("on") || word.equals("off")) {
                    setFlash(word.equals("on"));
                    return;
                }
            }
        }
    }

    private void setFlash(boolean on) {
        flashOn = on;
        // Dropping any pending auto-off restarts the timer at each switch-on and cancels it at
        // switch-off.
        handler.removeCallbacks(autoOff);
        if (on) {
            startLight();
            int minutes = MainApp.getUserPref().getInt("TIMER_DURATION");
            if (minutes > 0) {
                // Long arithmetic keeps large minute values from overflowing int: 2 minutes gives
                // 120000 ms.
                handler.postDelayed(autoOff, minutes * 60_000L);
            }
        } else {
            // The pending blink is removed before the torch goes dark, or its next run would light
            // it again.
            handler.removeCallbacks(blink);
            setTorch(false);
        }
        showState();
    }

    /**
     * Lights the torch, steady for blink value 0, else blinking.
     */
    private void startLight() {
        handler.removeCallbacks(blink);
        setTorch(true);
        if (ivBlink.getProgress() > 0) {
            handler.postDelayed(blink, 1000 / ivBlink.getProgress());
        }
    }

    private void setTorch(boolean lit) {
        torchLit = lit;
        try {
            // Uses the first id in the camera list; a CameraAccessException is only printed, with
            // torchLit already changed.
            cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], lit);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void showState() {
        UserPref userPref = MainApp.getUserPref();
        // Stored styles are drawable resource ids written by the settings screen; 0 means none
        // chosen and falls back to the switcher_2 pair.
        int daySwitch = userPref.getInt("DAY_SWITCH");
        int nightSwitch = userPref.getInt("NIGHT_SWITCH");
        if (flashOn) {
            // Images follow flashOn, not torchLit, so they do not flicker while blinking.
            mbtSwitch.setImageResource(daySwitch != 0 ? daySwitch : R.drawable.switcher_2_day);
            ibHomeBG.setImageResource(R.drawable.image_1day);
        } else {
            mbtSwitch.setImageResource(nightSwitch != 0 ? nightSwitch : R.drawable.switcher_2_night);
            ibHomeBG.setImageResource(R.drawable.image_1night);
        }
    }
}
