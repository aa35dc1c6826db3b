/*
 * Sets a new password for the phone, area code and token passed in the intent. At init it fetches
 * the password rule from the dictionary entries under "psd_rule": code 1 gives the regex and code
 * 0 gives the tip text. On submit, the trimmed password must fully match that regex. If no regex
 * has loaded yet, the rule is fetched again and the submit is refused. An accepted password is
 * hashed with md5Twice and sent with the device id and client IP. Success swaps in the success
 * panel and starts a three-second countdown that closes the screen.
 */
package com.veltezo.driver.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.veltezo.driver.R;
import com.veltezo.driver.common.DriverApi;
import com.veltezo.driver.module.DictionaryByCodeInput;
import com.veltezo.driver.module.DictionaryByCodeOutput;
import com.veltezo.driver.module.ResetPasswordInput;
import com.veltezo.driver.module.ResetPasswordOutput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.CountDownHelper;
import com.veltezo.driver.utils.DeviceUtils;
import com.veltezo.driver.utils.LogUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.CommonHeaderView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.et_new_password)
    EditText mPasswordEt;

    @BindView(R.id.btn_reset_password)
    Button mResetBtn;

    @BindView(R.id.cb_eye)
    CheckBox mEyeCb;

    @BindView(R.id.ll_reset_content)
    LinearLayout mResetContentLl;

    @BindView(R.id.ll_reset_success)
    LinearLayout mResetSuccessLl;

    /**
     * Looked up in initContentView instead of being bound, and used only as the countdown label.
     */
    private Button mJumpLoginBt;

    /**
     * The regex from the dictionary entry with code 1. It stays null until a rule load succeeds,
     * and while it is empty every submit is refused.
     */
    private String mPasswordStrategy;

    /**
     * Tip text from the dictionary entry with code 0, shown under the password field.
     */
    private String mPasswordTip;

    private String mPhone;

    private String mToken;

    private String mArea;

    /**
     * Created on the first successful reset and reused afterwards.
     */
    private CountDownHelper mDownTimerUtils;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        if (getIntent() != null) {
            mPhone = getIntent().getStringExtra("password_mod_phone");
            mToken = getIntent().getStringExtra("password_mod_token");
            // All three values come straight from the intent and are sent unchanged in the reset
            // request.
            mArea = getIntent().getStringExtra("password_mod_area");
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mJumpLoginBt = findViewById(R.id.btn_jump_login);
    }

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        CommonHeaderView headerView = findViewById(R.id.commonHeaderView);
        // Title and function text are both cleared, so the header shows neither.
        headerView.setTitleText("");
        headerView.setFuncText("");
    }

    @Override
    protected void initData() {
        super.initData();
        // Fetched at init so the rule is usually present before the user first submits.
        getPasswordStrategy();
    }

    /**
     * 获取密码策略
     */
    private void getPasswordStrategy() {
        DriverApi driverApi = RetrofitClient.getInstance().getService();
        DictionaryByCodeInput driverInput = new DictionaryByCodeInput();
        driverInput.parentCode = "psd_rule";
        driverApi.getDictionaryByCode(driverInput).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ArrayList<DictionaryByCodeOutput>>(getDisposableManager()) {
            @Override
            protected void onSuccess(ArrayList<DictionaryByCodeOutput> data) {
                // A null or empty list leaves both fields unchanged. Entries with other codes are
                // skipped, and a later entry with the same code overwrites an earlier one.
                if (data != null && !data.isEmpty()) {
                    for (DictionaryByCodeOutput output: data) {
                        if (output != null && output.code == 1) {
                            mPasswordStrategy = output.value;
                        } else if (output != null && output.code == 0) {
                            mPasswordTip = output.value;
                        }
                    }
                    // The tip is only set when at least one entry came back.
                    TextView strategyTv = findViewById(R.id.tv_password_strategy);
                    strategyTv.setText(mPasswordTip);
                }
            }

            @Override
            protected void onFailed(RestException e) {
                ToastUtils.show(ResetPasswordActivity.this, e.getMessage());
            }
        });
    }

    @OnCheckedChanged(R.id.cb_eye)
    public void onEyeCheckedChanged(CompoundButton button, boolean isChecked) {
        // Checked masks the text; unchecked shows it as plain text.
        if (isChecked) {
            // 密文
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            // 明文
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    @OnClick(R.id.btn_reset_password)
    public void onViewClicked(View view) {
        String password = getPassword();
        // There are three outcomes: the rule matches and the request is sent; the rule fails or
        // cannot compile and a toast is shown; no rule is loaded and it is refetched.
        if (!TextUtils.isEmpty(mPasswordStrategy)) {
            try {
                // matches() needs the whole string to match. For example, a rule "[a-z]{6,}"
                // accepts "abcdef" but rejects "abc12".
                boolean flag = Pattern.compile(mPasswordStrategy).matcher(password).matches();
                if (!flag) {
                    ToastUtils.show(this, getString(R.string.password_strategy_1));
                    TextView strategyTv = findViewById(R.id.tv_password_strategy);
                    // The tip turns orange to point the user at the rule they broke.
                    strategyTv.setTextColor(getResources().getColor(R.color.orange_ff7733));
                    return;
                }
            } catch (Exception e) {
                ToastUtils.show(this, getString(R.string.password_strategy_2));
                return;
            }
        } else {
            ToastUtils.show(this, getString(R.string.password_strategy_3));
            // The rule is refetched, but this click still ends, so the user must tap again once it
            // arrives.
            getPasswordStrategy();
            return;
        }
        showProgressDialog();
        ResetPasswordInput resetpwdInput = new ResetPasswordInput();
        resetpwdInput.deviceid = DeviceUtils.getDeviceId(this);
        resetpwdInput.clientip = DeviceUtils.getClientIp(getApplicationContext());
        resetpwdInput.intlcode = mArea;
        resetpwdInput.phone = mPhone;
        resetpwdInput.token = mToken;
        // The server receives the md5Twice hash of the trimmed password, never the typed text.
        resetpwdInput.password = CommonUtil.md5Twice(password);
        RetrofitClient.getInstance().getService().resetPassword(resetpwdInput).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<ResetPasswordOutput>(getDisposableManager()) {
            @Override
            protected void onSuccess(ResetPasswordOutput data) {
                mResetSuccessLl.setVisibility(View.VISIBLE);
                mResetContentLl.setVisibility(View.GONE);
                dismissProgressDialog();
                // The dialog is dismissed before the countdown starts.
                startCounter();
            }

            @Override
            protected void onFailed(RestException e) {
                ToastUtils.show(ResetPasswordActivity.this, e.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void startCounter() {
        // The label shows 3 at once, before the first tick arrives.
        mJumpLoginBt.setText(getString(R.string.three_sec_jump_login, 3));
        if (mDownTimerUtils == null) {
            // Runs 3000 ms with 1000 ms ticks. A tick at 1999 ms left shows 1, because the
            // division is integer.
            mDownTimerUtils = new CountDownHelper(3000L, 1000L,
                    new CountDownHelper.CountDownListener() {
                @Override
                public void onFinished() {
                    // When the countdown ends the screen closes, the same as tapping the button.
                    finish();
                }

                @Override
                public void onNoFinished(long millisUntilFinished) {
                    mJumpLoginBt.setText(getString(R.string.three_sec_jump_login, millisUntilFinished / 1000L));
                }
            });
        }
        // start is called only when isFinished reports true, so a running countdown is not
        // restarted.
        if (mDownTimerUtils.isFinished()) {
            mDownTimerUtils.start();
        }
    }

    private String getPassword() {
        // Leading and trailing spaces are never part of the checked or sent password.
        return mPasswordEt.getText().toString().trim();
    }

    @OnClick(R.id.btn_jump_login)
    public void onJumpLoginClick(View view) {
        finish();
    }

    private boolean resetValidate() {
        boolean flag = false;
        String password = getPassword();
        if (!TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(mPasswordStrategy)) {
                flag = true;
            } else {
                try {
                    flag = Pattern.compile(mPasswordStrategy).matcher(password).matches();
                } catch (Exception e) {
                    LogUtil.e(LOG_TAG, e.getMessage());
                }

            }
        }
        return flag;
    }


}
