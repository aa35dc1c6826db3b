/*
 * Connects LoginActivity to its layout. The constructor finds each view by ID inside a source view
 * and casts it to the expected widget class. It stores the view in a field on the activity and
 * attaches listeners: clicks go to onViewClicked, and checkbox changes go to onEyeCheckedChanged
 * or onCnEyeCheckedChanged. The views that receive listeners are also kept here, so unbind can
 * detach those listeners and clear the activity's fields. A binding can be unbound only once.
 */
package com.veltezo.driver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltezo.driver.R;
import com.veltezo.driver.view.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks this binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Each view* field holds a view that got a listener and is kept only so unbind can remove that
   * listener. The forget-password and country-code views have no field on the activity, so these
   * fields are their only reference here.
   */
  private View viewIvLogin;

  private View viewBtnLogin;

  private View viewCbEyeCn;

  private View viewCbEye;

  private View viewTvForgetPassword;

  private View viewTvVerificationCode;

  private View viewRlCountryCodeItem;

  /**
   * Binds against the window's decor view, so the activity's content must already be set;
   * otherwise every required lookup below fails.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the ID is not found under source, and the
    // description string names the field and method in the message. castView throws in the same
    // way when the view is not the requested class. So a layout change that removes or retypes one
    // of these views fails here at bind time, not later in the activity.
    view = Utils.findRequiredView(source, R.id.iv_login, "field 'mLogo' and method 'onViewClicked'");
    target.mLogo = Utils.castView(view, R.id.iv_login, "field 'mLogo'", ImageView.class);
    viewIvLogin = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap on the logo calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBt' and method 'onViewClicked'");
    target.mLoginBt = Utils.castView(view, R.id.btn_login, "field 'mLoginBt'", Button.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views get fields only and no listeners, so unbind just nulls them.
    target.mChinaPhoneNumCet = Utils.findRequiredViewAsType(source, R.id.et_china_phone_num, "field 'mChinaPhoneNumCet'", ClearEditText.class);
    target.mPassWordCnEt = Utils.findRequiredViewAsType(source, R.id.et_password_cn, "field 'mPassWordCnEt'", EditText.class);
    target.mChinaRl = Utils.findRequiredViewAsType(source, R.id.rl_login_china, "field 'mChinaRl'", RelativeLayout.class);
    target.mPhoneNumTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'mPhoneNumTv'", TextView.class);
    target.mPasswordTv = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'mPasswordTv'", TextView.class);
    target.mAbroadPhoneNumCet = Utils.findRequiredViewAsType(source, R.id.et_abroad_phone_num, "field 'mAbroadPhoneNumCet'", ClearEditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", EditText.class);
    target.mCountryNameTv = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'mCountryNameTv'", TextView.class);
    target.mCountryCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'mCountryCodeTv'", TextView.class);
    target.mAbroadRl = Utils.findRequiredViewAsType(source, R.id.rl_login_abroad, "field 'mAbroadRl'", LinearLayout.class);
    // The two password checkboxes use a checked-change listener instead of a click listener and
    // pass the new state to separate handlers: cb_eye goes to onEyeCheckedChanged, cb_eye_cn to
    // onCnEyeCheckedChanged.
    view = Utils.findRequiredView(source, R.id.cb_eye, "field 'mEyeCb' and method 'onEyeCheckedChanged'");
    target.mEyeCb = Utils.castView(view, R.id.cb_eye, "field 'mEyeCb'", CheckBox.class);
    viewCbEye = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onEyeCheckedChanged(buttonView, isChecked);
      }
    });
    target.mSmsCodeEt = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'mSmsCodeEt'", EditText.class);
    target.mSmsCodeVp = Utils.findRequiredViewAsType(source, R.id.rl_cn_sms_check, "field 'mSmsCodeVp'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_verification_code, "field 'mGetSmsTv' and method 'onViewClicked'");
    target.mGetSmsTv = Utils.castView(view, R.id.tv_verification_code, "field 'mGetSmsTv'", TextView.class);
    viewTvVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_eye_cn, "field 'mCnCbEye' and method 'onCnEyeCheckedChanged'");
    target.mCnCbEye = Utils.castView(view, R.id.cb_eye_cn, "field 'mCnCbEye'", CheckBox.class);
    viewCbEyeCn = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCnEyeCheckedChanged(buttonView, isChecked);
      }
    });
    // Only a listener is bound here. It shares onViewClicked with the other click targets; only
    // the View argument differs.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_country_code_item, "method 'onViewClicked'");
    viewRlCountryCodeItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field before anything else, so a second call throws
    // instead of running again on released views.
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these assignments the activity no longer refers to its bound views, and any later use
    // of these fields in the activity gets null.
    target.mLogo = null;
    target.mLoginBt = null;
    target.mChinaPhoneNumCet = null;
    target.mPassWordCnEt = null;
    target.mChinaRl = null;
    target.mPhoneNumTv = null;
    target.mPasswordTv = null;
    target.mAbroadPhoneNumCet = null;
    target.mPasswordEt = null;
    target.mCountryNameTv = null;
    target.mCountryCodeTv = null;
    target.mAbroadRl = null;
    target.mEyeCb = null;
    target.mSmsCodeEt = null;
    target.mSmsCodeVp = null;
    target.mGetSmsTv = null;
    target.mCnCbEye = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener holds the activity. The checkboxes need the CompoundButton cast because
    // setOnCheckedChangeListener is declared there.
    viewIvLogin.setOnClickListener(null);
    viewIvLogin = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    ((CompoundButton) viewCbEye).setOnCheckedChangeListener(null);
    viewCbEye = null;
    viewTvVerificationCode.setOnClickListener(null);
    viewTvVerificationCode = null;
    ((CompoundButton) viewCbEyeCn).setOnCheckedChangeListener(null);
    viewCbEyeCn = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewRlCountryCodeItem.setOnClickListener(null);
    viewRlCountryCodeItem = null;
  }
}
