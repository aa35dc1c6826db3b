/*
 * Runs the forgotten-password flow. onGetSmsClick requests an SMS code for the entered phone and
 * starts a 90-second resend countdown. onSubmitClicked compares the typed code with the code the
 * server returned before opening ResetPasswordActivity. The server's code, the token and the phone
 * are kept in fields between the two clicks, and the area code read in initData is used by both.
 * The countdown is created in initData and cancelled in onDestroy if it is still running.
 */
package com.veltezo.driver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.SysCodeInput;
import com.veltezo.driver.module.SysCodeOutput;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.utils.CountDownHelper;
import com.veltezo.driver.utils.DeviceUtils;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记密码：获取短信验证码，校验后进入重置密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    Button mSubmitBt;
    ClearEditText mPhoneNumCet;
    EditText mVerifyEt;
    TextView mGetVerifyTv;
    LinearLayout mMainLl;
    ScrollView mMainSv;

    private CountDownHelper mDownTimerUtils;
    /**
     * Code from the last successful code request; submit checks the typed input against it.
     */
    private String mSmsCode;
    /**
     * Token from that same response, passed on to the reset page.
     */
    private String mToken;
    private String mArea;
    /**
     * Phone the stored code was requested for; it is set only on success, so editing the field
     * afterwards does not change what is passed on.
     */
    private String mPhone;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 86 when no international code is stored.
        mArea = StringUtil.isBlank(AppPreferences.getIntlCode()) ? "86" : AppPreferences.getIntlCode();
        // 90000 ms in total with 1000 ms ticks; a tick with 42500 ms left shows "42s", because
        // integer division truncates.
        mDownTimerUtils = new CountDownHelper(90000, 1000, new CountDownHelper.CountDownListener() {
            @Override
            public void onFinished() {
                mGetVerifyTv.setText(R.string.login_cn_text_4);
                mGetVerifyTv.setClickable(true);
            }

            @Override
            public void onNoFinished(long millisUntilFinished) {
                // Disabled on every tick so no new code can be requested during the countdown;
                // onFinished enables it again.
                mGetVerifyTv.setClickable(false);
                mGetVerifyTv.setText(millisUntilFinished / 1000 + "s");
            }
        });
    }

    public void onGetSmsClick(View view) {
        final String phone = mPhoneNumCet.getText().toString().trim();
        // Only emptiness is checked here; any format check is left to the server.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(this, getString(R.string.forget_phone_empty));
            return;
        }
        showProgressDialog();
        SysCodeInput input = new SysCodeInput();
        input.deviceid = DeviceUtils.getDeviceId(this);
        input.clientip = DeviceUtils.getClientIp(getApplicationContext());
        input.intlcode = mArea;
        input.phone = phone;
        input.sendSmsType = 2;
        RetrofitClient.getInstance().getService().getSysCode(input)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<SysCodeOutput>(getDisposableManager()) {
            @Override
            protected void onSuccess(SysCodeOutput output) {
                dismissProgressDialog();
                // A null body keeps the earlier code, token and phone, but the countdown still
                // starts.
                if (output != null) {
                    mSmsCode = output.smscode;
                    mToken = output.token;
                    mPhone = phone;
                }
                // This guard stops a running countdown from restarting.
                if (mDownTimerUtils.isFinished()) {
                    mDownTimerUtils.start();
                }
            }

            @Override
            protected void onFailed(RestException ex) {
                dismissProgressDialog();
                ToastUtils.showToast(ForgetPasswordActivity.this, ex.getMessage());
            }
        });
    }

    public void onSubmitClicked(View view) {
        String code = mVerifyEt.getText().toString().trim();
        // Only checks that the phone field is non-empty; the phone passed on is mPhone, the one
        // the code was requested for.
        if (TextUtils.isEmpty(mPhoneNumCet.getText().toString().trim()) || TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, getString(R.string.forget_code_empty));
            return;
        }
        // mSmsCode is null until a code request succeeds, so submitting before that is rejected as
        // a wrong code; the match is exact string equality.
        if (mSmsCode == null || !mSmsCode.equals(code)) {
            ToastUtils.showToast(this, getString(R.string.forget_code_wrong));
            return;
        }
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // Extra keys the reset page reads: phone, token and area code.
        intent.putExtra("password_mod_phone", mPhone);
        intent.putExtra("password_mod_token", mToken);
        intent.putExtra("password_mod_area", mArea);
        startActivity(intent);
        finish(); // 重置页结束后回到登录页
    }

    @Override
    protected void onDestroy() {
        // The base class disposes pending requests first; the timer is then cancelled so no later
        // tick writes to the text view.
        super.onDestroy();
        if (mDownTimerUtils != null && !mDownTimerUtils.isFinished()) {
            mDownTimerUtils.cancel();
        }
    }
}
