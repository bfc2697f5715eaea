/*
 * Connects a MainActivity instance to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields and attaches listeners that forward touches and clicks to the
 * activity's handler methods. Views that carry a listener are also kept in this object's fields,
 * so unbind can detach those listeners later. unbind may run only once per instance, and it clears
 * both the activity's view fields and the listeners.
 */
package com.peldafen;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mbtSwitchView;

  private View ivSettingsView;

  private View mainLayView;

  private View ivChangeImageView;

  private View mbtVoiceView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The window's decor view is the search root, so every id below must be inside the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, findRequiredViewAsType throws with the
    // description string in its message.
    target.batteryInfo = Utils.findRequiredViewAsType(source, R.id.battery_info, "field 'batteryInfo'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.mbtSwitch, "field 'mbtSwitch' and method 'onTouchButton'");
    target.mbtSwitch = Utils.castView(view, R.id.mbtSwitch, "field 'mbtSwitch'", AppCompatImageView.class);
    // Kept so unbind can remove the touch listener after the activity's field has been nulled.
    mbtSwitchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean from onTouchButton decides whether this touch is consumed.
        return target.onTouchButton(p0, p1);
      }
    });
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", AppCompatSeekBar.class);
    target.ivBlinkLinlay = Utils.findRequiredViewAsType(source, R.id.ivBlinkLinlay, "field 'ivBlinkLinlay'", LinearLayout.class);
    target.ibHomeBG = Utils.findRequiredViewAsType(source, R.id.ibHomeBG, "field 'ibHomeBG'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSettings, "method 'onClickSettings'");
    ivSettingsView = view;
    // Butter Knife's debouncing listener calls doClick and ignores further clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_lay, "method 'onClickSwitch'");
    mainLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivChangeImage, "method 'onClickWallpaper'");
    ivChangeImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWallpaper(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mbtVoice, "method 'onClickVoice'");
    mbtVoiceView = view;
    // mbtVoice has no activity field and is reached only through mbtVoiceView. Its touch result
    // comes from onClickVoice.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onClickVoice(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind on the same instance throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryInfo = null;
    target.mbtSwitch = null;
    target.ivBlink = null;
    target.ivBlinkLinlay = null;
    target.ibHomeBG = null;

    mbtSwitchView.setOnTouchListener(null);
    mbtSwitchView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
    mainLayView.setOnClickListener(null);
    mainLayView = null;
    ivChangeImageView.setOnClickListener(null);
    ivChangeImageView = null;
    mbtVoiceView.setOnTouchListener(null);
    mbtVoiceView = null;
  }
}
