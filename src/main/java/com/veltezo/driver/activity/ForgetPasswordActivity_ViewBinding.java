/*
 * Connects the password-reset screen's layout views to fields of its activity and sends two of
 * their clicks to the activity's handlers. The constructor looks up each view by id under the
 * given root, casts it to the field's type and fails with a descriptive message if it is missing.
 * It keeps the submit and get-code views so their listeners can be removed later. unbind reverses
 * all of this: it nulls every bound field and detaches both listeners, and it may run only once
 * per binding.
 */
package com.veltezo.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltezo.driver.R;
import com.veltezo.driver.view.ClearEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View submitView;

  private View getVerifyView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * when this runs or every required lookup fails.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception thrown when the id is absent, naming both
    // the field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitBt' and method 'onSubmitClicked'");
    target.mSubmitBt = Utils.castView(view, R.id.btn_submit, "field 'mSubmitBt'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked(v);
      }
    });
    target.mPhoneNumCet = Utils.findRequiredViewAsType(source, R.id.cet_phone_num, "field 'mPhoneNumCet'", ClearEditText.class);
    target.mVerifyEt = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mVerifyEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'mGetVerifyTv' and method 'onGetSmsClick'");
    target.mGetVerifyTv = Utils.castView(view, R.id.tv_verification_code, "field 'mGetVerifyTv'", TextView.class);
    getVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetSmsClick(v);
      }
    });
    target.mMainLl = Utils.findRequiredViewAsType(source, R.id.ll_forget_password, "field 'mMainLl'", LinearLayout.class);
    target.mMainSv = Utils.findRequiredViewAsType(source, R.id.sv_forget, "field 'mMainSv'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second call throws because the first one cleared target; the field is nulled before any
    // other work, so the binding is marked spent even if a later step fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmitBt = null;
    target.mPhoneNumCet = null;
    target.mVerifyEt = null;
    target.mGetVerifyTv = null;
    target.mMainLl = null;
    target.mMainSv = null;

    // Detaching the listeners matters because each anonymous listener captures the activity, which
    // would otherwise stay reachable through the views.
    submitView.setOnClickListener(null);
    submitView = null;
    getVerifyView.setOnClickListener(null);
    getVerifyView = null;
  }
}
