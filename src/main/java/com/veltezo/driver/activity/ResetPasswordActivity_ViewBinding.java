/*
 * Binds ResetPasswordActivity's view fields by id and wires three listeners: debounced clicks on
 * the reset and jump-login buttons, and a checked-change listener on the eye checkbox. The three
 * listener views are kept so that unbind can detach them after nulling the activity's fields.
 * Unbinding twice throws.
 */
package com.veltezo.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltezo.driver.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; null means the bindings are already released.
     */
    private ResetPasswordActivity target = null;
    private View viewCbEye = null;
    private View viewBtnResetPassword = null;
    private View viewBtnJumpLogin = null;

    public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
        // Uses the decor view as the root, covering the activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'mPasswordEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'mResetBtn' and method 'onViewClicked'");
        target.mResetBtn = Utils.castView(view, R.id.btn_reset_password, "field 'mResetBtn'", Button.class);
        viewBtnResetPassword = view;
        // Debouncing drops rapid repeat taps, so a double tap does not send two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The eye checkbox gets a plain checked-change listener with no debouncing, so every
        // toggle reaches onEyeCheckedChanged.
        view = Utils.findRequiredView(source, R.id.cb_eye, "field 'mEyeCb' and method 'onEyeCheckedChanged'");
        target.mEyeCb = Utils.castView(view, R.id.cb_eye, "field 'mEyeCb'", CheckBox.class);
        viewCbEye = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onEyeCheckedChanged(buttonView, isChecked);
            }
        });
        target.mResetContentLl = Utils.findRequiredViewAsType(source, R.id.ll_reset_content, "field 'mResetContentLl'", LinearLayout.class);
        target.mResetSuccessLl = Utils.findRequiredViewAsType(source, R.id.ll_reset_success, "field 'mResetSuccessLl'", LinearLayout.class);
        // This button is wired only to a method and not to a field, which is why the activity
        // looks it up itself.
        view = Utils.findRequiredView(source, R.id.btn_jump_login, "method 'onJumpLoginClick'");
        viewBtnJumpLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJumpLoginClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ResetPasswordActivity target = this.target;
        // Calling unbind a second time throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled first, then each stored view has its listener removed and its
        // reference dropped.
        target.mPasswordEt = null;
        target.mResetBtn = null;
        target.mEyeCb = null;
        target.mResetContentLl = null;
        target.mResetSuccessLl = null;

        ((CompoundButton) viewCbEye).setOnCheckedChangeListener(null);
        viewCbEye = null;
        viewBtnResetPassword.setOnClickListener(null);
        viewBtnResetPassword = null;
        viewBtnJumpLogin.setOnClickListener(null);
        viewBtnJumpLogin = null;
    }
}
