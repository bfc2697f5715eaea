/*
 * Connects TimerEnterDialog's etTime and btnApply views to its fields and routes the editor action
 * and the Apply click to its methods; unbind() clears the fields and listeners and may run only
 * once.
 */
package com.peldafen;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds TimerEnterDialog's fields, its Apply click and etTime's editor action. unbind() reverses
 * this once.
 */
public class TimerEnterDialog_ViewBinding implements Unbinder {
  private TimerEnterDialog target;

  private View etTimeView;

  private View btnApplyView;

  public TimerEnterDialog_ViewBinding(final TimerEnterDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error thrown when the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.etTime, "field 'etTime' and method 'onEditorAction'");
    target.etTime = Utils.castView(view, R.id.etTime, "field 'etTime'", TextInputEditText.class);
    etTimeView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApply, "field 'btnApply' and method 'onClickApply'");
    target.btnApply = Utils.castView(view, R.id.btnApply, "field 'btnApply'", MaterialButton.class);
    btnApplyView = view;
    // The debouncing listener ignores further clicks until the main looper has run after the last
    // handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApply(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimerEnterDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTime = null;
    target.btnApply = null;

    ((TextView) etTimeView).setOnEditorActionListener(null);
    etTimeView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
