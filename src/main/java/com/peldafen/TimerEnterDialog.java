/*
 * Dialog that asks for a timer amount in a text field and hands the entered text to a
 * caller-supplied OnClickListener. The text can come from the apply button or the keyboard's Done
 * action. Both paths refuse empty text with a toast and leave the dialog open, and the listener is
 * the one that dismisses. Views are bound in onCreate, which runs on the first show, so
 * setTimerValue works only after show.
 */
package com.peldafen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class TimerEnterDialog extends Dialog {
    private Animation mOverlayOutAnim;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    private boolean mCloseFromCancel;
    private int limit;
    private View mDialogView;
    public static final String TAG = TimerEnterDialog.class.getSimpleName();
    @BindView(R.id.etTime)
    TextInputEditText etTime;
    @BindView(R.id.btnApply)
    MaterialButton btnApply;
    Context context;
    /**
     * If null, a valid entry is ignored and the dialog stays open.
     */
    private OnClickListener onClickListener;

    public TimerEnterDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timer_enter);
        // requireNonNull throws if the dialog has no window.
        mDialogView = Objects.requireNonNull(getWindow()).getDecorView()
                .findViewById(android.R.id.content);
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public interface OnClickListener {
        void onClick(View view, String enterAmount);
    }

    @OnClick(R.id.btnApply)
    void onClickApply(View view) {
        if (TextUtils.isEmpty(Objects.requireNonNull(etTime.getText()).toString())) {
            AppUtils.showToast("Amount cannot be empty");
        } else {
            // The text is passed unparsed, and the caller converts it.
            if (onClickListener != null) {
                onClickListener.onClick(view, etTime.getText().toString());
            }
        }
    }

    @OnEditorAction(R.id.etTime)
    boolean onEditorAction(TextView v, int id, KeyEvent keyEvent) {
        if (id == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(Objects.requireNonNull(etTime.getText()).toString())) {
                AppUtils.showToast("Amount cannot be empty");
            } else {
                if (onClickListener != null) {
                    onClickListener.onClick(v, etTime.getText().toString());
                }
            }
            // Done is consumed whether or not the text was accepted. Other actions return false so
            // default handling applies.
            return true;
        }
        return false;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTimerValue(int t) {
        // Writes the number as decimal text, e.g. 15 becomes "15".
        etTime.setText(t + "");
    }
}
