/*
 * Connects SettingsActivity to its layout. It finds each view by id, assigns it to the activity's
 * fields, and wires the two switches' checked changes and the back image's clicks to the
 * activity's handlers. Views carrying listeners are also kept here so unbind can detach them.
 * unbind clears the activity's fields and listeners and can be called once per instance.
 */
package com.peldafen;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View scToggleView;

  private View scBlinkView;

  private View ivBackSettingsView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches from the window's decor view, so every id must be in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the scToggle field and its listener, so the listener sits on the same
    // view the activity reads.
    view = Utils.findRequiredView(source, R.id.scToggle, "field 'scToggle' and method 'onCheckChange'");
    // castView throws, naming the description string, if the view is not a SwitchCompat.
    target.scToggle = Utils.castView(view, R.id.scToggle, "field 'scToggle'", SwitchCompat.class);
    scToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Every change is forwarded, including programmatic ones. onCheckChange saves only those
        // made while the screen is resumed.
        target.onCheckChange(p0, p1);
      }
    });
    // scBlink is wired the same way. Every change goes to onCheckChangeBlink, which applies its
    // own resumed-state check.
    view = Utils.findRequiredView(source, R.id.scBlink, "field 'scBlink' and method 'onCheckChangeBlink'");
    target.scBlink = Utils.castView(view, R.id.scBlink, "field 'scBlink'", SwitchCompat.class);
    scBlinkView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChangeBlink(p0, p1);
      }
    });
    // These views get fields only, with no listeners, so unbind just nulls them.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.rvSwitch = Utils.findRequiredViewAsType(source, R.id.rvSwitch, "field 'rvSwitch'", RecyclerView.class);
    target.tvTimerSubTitle = Utils.findRequiredViewAsType(source, R.id.tvTimerSubTitle, "field 'tvTimerSubTitle'", AppCompatSeekBar.class);
    target.rbScreenClick = Utils.findRequiredViewAsType(source, R.id.rbScreenClick, "field 'rbScreenClick'", RadioButton.class);
    target.rbSwitchClick = Utils.findRequiredViewAsType(source, R.id.rbSwitchClick, "field 'rbSwitchClick'", RadioButton.class);
    target.rbBothClick = Utils.findRequiredViewAsType(source, R.id.rbBothClick, "field 'rbBothClick'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.ivBackSettings, "method 'onClickBack'");
    ivBackSettingsView = view;
    // The debouncing listener ignores further taps on the back image that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scToggle = null;
    target.scBlink = null;
    target.tvTime = null;
    target.rvSwitch = null;
    target.tvTimerSubTitle = null;
    target.rbScreenClick = null;
    target.rbSwitchClick = null;
    target.rbBothClick = null;

    ((CompoundButton) scToggleView).setOnCheckedChangeListener(null);
    scToggleView = null;
    ((CompoundButton) scBlinkView).setOnCheckedChangeListener(null);
    scBlinkView = null;
    // Removing the listeners drops the views' references back to the activity.
    ivBackSettingsView.setOnClickListener(null);
    ivBackSettingsView = null;
  }
}
