/*
 * Runs the driver login screen, which follows one of two flows depending on whether the device
 * holds a Chinese SIM card. Outside China, the phone or e-mail, password, locale language and
 * chosen country code go to LoginManager in one request. With a Chinese SIM, a password request
 * first returns a token. The SMS-code layout then replaces the phone and password layout and an
 * SMS code is requested, possibly after an image captcha dialog. A second login request with that
 * code completes sign-in. mToken, mCountryBean and the 90-second countdown are shared across these
 * steps, and both success paths open MainActivity and close this screen.
 */
package com.veltezo.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.CountryCodeBean;
import com.veltezo.driver.module.LoginCnInput;
import com.veltezo.driver.module.LoginCnOutput;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.module.LoginOutput;
import com.veltezo.driver.module.SysCodeInput;
import com.veltezo.driver.module.SysCodeOutput;
import com.veltezo.driver.module.template.BaseMate;
import com.veltezo.driver.net.RetrofitClient;
import com.veltezo.driver.net.base.ResponseObserver;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.order.SimpleTextWatcher;
import com.veltezo.driver.request.BatchCounter;
import com.veltezo.driver.request.LoginManager;
import com.veltezo.driver.utils.BitmapUtil;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.CountDownHelper;
import com.veltezo.driver.utils.DeviceUtils;
import com.veltezo.driver.utils.KeyboardVisibilityUtil;
import com.veltezo.driver.utils.PermissionUtil;
import com.veltezo.driver.utils.RouteUtil;
import com.veltezo.driver.utils.StringUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.ClearEditText;
import com.veltezo.driver.view.ImageCodeDialog;
import com.veltezo.driver.view.SimpleListDialogFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Login screen.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Request code matched in onRequestPermissionsResult; when this permission is granted, SIM
     * detection and the China or abroad layout are run again.
     */
    private final static int PERMISSION_READ_PHONE_STATE = 2; // 获取设备信息授权
    @BindView(R.id.iv_login)
    ImageView mLogo; // 抬头 logo
    @BindView(R.id.tv_country_code)
    TextView mCountryCodeTv; // 区号
    @BindView(R.id.tv_country_name)
    TextView mCountryNameTv; // 国家名
    @BindView(R.id.et_china_phone_num)
    ClearEditText mChinaPhoneNumCet; // 手机或注册邮箱（中国)
    @BindView(R.id.et_abroad_phone_num)
    ClearEditText mAbroadPhoneNumCet; // 手机或注册邮箱（国外)
    @BindView(R.id.tv_phone_num)
    TextView mPhoneNumTv; // 手机或注册邮箱提示（国外）
    @BindView(R.id.et_password)
    EditText mPasswordEt; // 输入密码（国外）
    @BindView(R.id.tv_password)
    TextView mPasswordTv; // 输入密码（国外）
    @BindView(R.id.et_password_cn)
    EditText mPassWordCnEt; // 输入密码（中国）
    @BindView(R.id.cb_eye)
    CheckBox mEyeCb; // 密码状态变化 （国外）
    @BindView(R.id.cb_eye_cn)
    CheckBox mCnCbEye; // 密码状态变化（中国）
    @BindView(R.id.btn_login)
    Button mLoginBt; // 登录按钮
    @BindView(R.id.rl_cn_sms_check)
    ViewGroup mSmsCodeVp;
    @BindView(R.id.et_verification_code)
    EditText mSmsCodeEt;
    @BindView(R.id.tv_verification_code)
    TextView mGetSmsTv; // 获取验证码
    @BindView(R.id.rl_login_china)
    RelativeLayout mChinaRl; // 中国登录 ui容器
    @BindView(R.id.rl_login_abroad)
    LinearLayout mAbroadRl; // 国外登录 ui容器
    /**
     * Selected country; its countryCode is sent as intlcode in every login and SMS request. It is
     * set from the device region in initData and replaced by dialog picks or by the saved code in
     * initText.
     */
    private CountryCodeBean mCountryBean;
    private List<CountryCodeBean> mCountryCodeBeanList;
    private CountDownHelper mDownTimerUtils;
    /**
     * Decides which container is visible, which rules loginValidate applies and which login flow
     * the button starts; recomputed each time refeshChinaOrAbroadUi runs.
     */
    public boolean mIsChinaSimCard; // 是否是中国手机卡
    private ImageCodeDialog mImgCodeDialog;
    /**
     * Token returned by the Chinese password step; it is sent with every SMS-code request and with
     * the SMS login, and each non-null SMS-code reply overwrites it.
     */
    private String mToken;
    /**
     * Attached only after the SMS layout is shown; any non-empty code enables the login button,
     * with no phone-number check at that stage.
     */
    private TextWatcher mSmsCnLoginTW = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            mLoginBt.setEnabled(editable.length() > 0);
        }
    };

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Shows the Chinese password's eye toggle only while the field holds text; INVISIBLE keeps
        // its space in the layout.
        mPassWordCnEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                mCnCbEye.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void initData() {
        // Order matters here: the country list must exist before getSelectCountryIndex indexes it,
        // and mCountryBean must be set before initText may pass it to setCountryCodeView.
        super.initData();
        // The abroad phone field only toggles its label, while the password field also shows or
        // hides mEyeCb.
        setEditTitleVisible(mAbroadPhoneNumCet, mPhoneNumTv, false);
        setEditTitleVisible(mPasswordEt, mPasswordTv, true);
        initCountryCodeDate();
        mCountryBean = mCountryCodeBeanList.get(getSelectCountryIndex()); // 区号
        initDownTimerView();
        initBackDoor(); // 后门：连续点击触发
        initText();
        refeshChinaOrAbroadUi();
        // The button starts enabled only if the text already in the fields, possibly restored from
        // preferences, passes validation.
        mLoginBt.setEnabled(loginValidate());
        // 6.0  权限申请
        checkPhoneStatePermission();
        // Field edits do not revalidate on their own, so hiding the keyboard is the point where
        // the button's enabled state is recomputed.
        KeyboardVisibilityUtil.setKeyboardListener(this, new OnKeyboardVisibilityListener());
    }

    private class OnKeyboardVisibilityListener implements KeyboardVisibilityUtil.OnVisibilityChangedListener {
        @Override
        public void onVisibilityChanged(boolean isVisible) {
            if (!isVisible) {
                // Only the hide event revalidates; showing the keyboard leaves the current button
                // state alone.
                mLoginBt.setEnabled(loginValidate());
            }
        }
    }

    /**
     * 根据当前国家获取默认区号在列表中的位置。
     */
    private int getSelectCountryIndex() {
        String countryCode = CommonUtil.getCountryCode(this);
        if ("CN".equals(countryCode)) {
            return 0;
        } else if ("TH".equals(countryCode)) {
            return 1;
        } else if ("JP".equals(countryCode)) {
            return 2;
        } else if ("US".equals(countryCode)) {
            return 3;
        } else {
            return 0;
        }

    }

    @Override
    public void onBackPressed() {
        // Closes only this screen instead of doing the default back handling.
        finish();
    }

    private void refeshChinaOrAbroadUi() {
        // The two containers are mutually exclusive. initText then refills the fields that belong
        // to the newly chosen mode from saved preferences.
        mIsChinaSimCard = DeviceUtils.isChinaSimCard(this);
        mChinaRl.setVisibility(mIsChinaSimCard ? View.VISIBLE : View.GONE);
        mAbroadRl.setVisibility(!mIsChinaSimCard ? View.VISIBLE : View.GONE);
        initText();
    }

    private void checkPhoneStatePermission() {
        // Runtime permission requests exist only from Android 6.0 (API 23); below that the
        // permission is granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    PERMISSION_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_READ_PHONE_STATE:
                // Only a full grant re-runs SIM detection; a denial keeps the decision made
                // earlier in initData.
                if (PermissionUtil.allGranted(grantResults)) {
                    refeshChinaOrAbroadUi();
                }
                break;
        }

    }

    private void initDownTimerView() {
        // 90 000 ms counted in 1 000 ms ticks gives a 90-second lockout; a tick at 45 500 ms shows
        // "45s" because the division is an integer one. The label cannot be tapped until
        // onFinished restores its text, colour and clickability.
        mDownTimerUtils = new CountDownHelper(90000, 1000, new CountDownHelper.CountDownListener() {
            @Override
            public void onFinished() {
                mGetSmsTv.setText(R.string.login_cn_text_4);
                mGetSmsTv.setClickable(true);
                mGetSmsTv.setTextColor(getResources().getColor(R.color.green_2dbb55));
            }

            @Override
            public void onNoFinished(long millisUntilFinished) {
                mGetSmsTv.setClickable(false);
                mGetSmsTv.setText(millisUntilFinished / 1000 + "s");
                mGetSmsTv.setTextColor(getResources().getColor(R.color.f2f9ff_alpha_6));
            }
        });
    }

    private void setCountryCodeView(CountryCodeBean bean) {
        mCountryBean = bean;
        mCountryNameTv.setText(mCountryBean.countryName);
        mCountryCodeTv.setText(getString(R.string.country_code, mCountryBean.countryCode));
    }

    /**
     * 获取 多语言选择的 登录信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 10000 is handled. Its "request_data" extra is cast to BaseMate, whose
        // title and subtitle fill the abroad phone and password fields. A null intent or another
        // extra type throws inside the try, is printed and leaves the fields unchanged.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 10000:
                try {
                    BaseMate mate = (BaseMate)intent.getSerializableExtra("request_data");
                    setLoginInfo(mate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 预留账号密码
     */
    private void setLoginInfo(BaseMate mate) {
        // Fills only the abroad fields, so it has no visible effect while the Chinese layout is
        // shown.
        if (mate != null) {
            mAbroadPhoneNumCet.setText(mate.title);
            mPasswordEt.setText(mate.subtitle);
        }
    }

    /**
     * 初始化国家区号列表
     */
    private void initCountryCodeDate() {
        // The insertion order defines the indexes returned by getSelectCountryIndex, and initText
        // matches each countryCode against the saved international code.
        mCountryCodeBeanList = new ArrayList<>();
        CountryCodeBean chinaBean = new CountryCodeBean();
        chinaBean.countryName = "中国大陆";
        chinaBean.countryCode = "86";
        mCountryCodeBeanList.add(chinaBean);

        CountryCodeBean thailandBean = new CountryCodeBean();
        thailandBean.countryName = "ประเทศไทย";
        thailandBean.countryCode = "66";
        mCountryCodeBeanList.add(thailandBean);

        CountryCodeBean japanBean = new CountryCodeBean();
        japanBean.countryName = "日本国";
        japanBean.countryCode = "81";
        mCountryCodeBeanList.add(japanBean);

        CountryCodeBean usaBean = new CountryCodeBean();
        usaBean.countryName = "USA";
        usaBean.countryCode = "1";
        mCountryCodeBeanList.add(usaBean);
    }

    /**
     * Labels use INVISIBLE, so the layout does not jump, while the eye checkbox uses GONE. The
     * watcher is added once per call, so each field should be passed only once.
     */
    private void setEditTitleVisible(EditText editText, final TextView textView, final boolean isShowEye) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                textView.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (isShowEye) {
                    mEyeCb.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.tv_country_code, R.id.btn_login, R.id.tv_verification_code, R.id.tv_forget_password, R.id
            .rl_country_code_item})
    public void onViewClicked(View view) {
        // The SMS label requests a code with an empty captcha, so the server decides whether an
        // image captcha is needed first.
        switch (view.getId()) {
            case R.id.btn_login:
                onLoginClick();
                break;
            case R.id.tv_country_code:
            case R.id.rl_country_code_item:
                openCountryDialog();
                break;
            case R.id.tv_verification_code:
                getSmsRequest("");
                break;
            case R.id.tv_forget_password:
                forgetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 忘记密码 跳转
     */
    private void forgetPassword() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    @OnCheckedChanged(R.id.cb_eye)
    public void onEyeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Switching the variation between VISIBLE_PASSWORD and PASSWORD is what shows or masks
            // the typed characters.
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnCheckedChanged(R.id.cb_eye_cn)
    public void onCnEyeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mPassWordCnEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPassWordCnEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 打开国家区号列表
     */
    private void openCountryDialog() {
        // Each row is formatted from a bean's name and code in list order, so the position the
        // dialog returns indexes the same list in clickItem.
        List<String> countryCodeFullNames = new ArrayList<>();
        for (CountryCodeBean bean : mCountryCodeBeanList) {
            countryCodeFullNames.add(getString(R.string.item_country_code, bean.countryName, bean.countryCode));
        }
        String[] names = countryCodeFullNames.toArray(new String[mCountryCodeBeanList.size()]);
        final SimpleListDialogFragment dialog = new SimpleListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("key_names", names);
        dialog.setArguments(bundle);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SimpleUpDialog);
        dialog.setItemClickListener((position) -> {
            clickItem(position, dialog);

        });
        dialog.show(getSupportFragmentManager(), "country_code");
    }

    /**
     * Does the same as setCountryCodeView and then closes the dialog that reported the position.
     */
    private void clickItem(int position, SimpleListDialogFragment dialog) {
        mCountryBean = mCountryCodeBeanList.get(position);
        mCountryNameTv.setText(mCountryBean.countryName);
        mCountryCodeTv.setText(getString(R.string.country_code, mCountryBean.countryCode));
        dialog.dismiss();
    }

    private void initText() {
        //中国
        if (mIsChinaSimCard) {
            mLoginBt.setText(R.string.login_pre);
            mChinaPhoneNumCet.setText(AppPreferences.getUserPhone());
        } else {
            mLoginBt.setText(R.string.login);
            mAbroadPhoneNumCet.setText(AppPreferences.getUserPhone());
            mPasswordEt.setText(AppPreferences.getUserPassword());
            String code = AppPreferences.getIntlCode();
            if (StringUtil.isBlank(code)) {
                setCountryCodeView(mCountryBean);
            } else {
                for (CountryCodeBean bean : mCountryCodeBeanList) {
                    if (bean.countryCode.equals(code)) {
                        setCountryCodeView(bean);
                    }
                }
            }
        }
    }

    /**
     * 验证登录条件是否满足。
     */
    private boolean loginValidate() {
        // The Chinese mode also requires CommonUtil.isMobileNumber to accept the phone. The abroad
        // mode checks only that both fields are non-blank, because its field also accepts a
        // registered e-mail.
        if (mIsChinaSimCard) {
            String getTxUserPhone = mChinaPhoneNumCet.getText().toString().trim(); //获取登录手机号码
            String getTxUserPsw = mPassWordCnEt.getText().toString().trim(); //获取登录手机密码
            if (StringUtil.isBlank(getTxUserPhone) || StringUtil.isBlank(getTxUserPsw)
                    || !CommonUtil.isMobileNumber(getTxUserPhone)) {
                return false;
            } else {
                return true;
            }
        } else {
            String getTxUserPhone = mAbroadPhoneNumCet.getText().toString().trim(); //获取登录手机号码
            String getTxUserPsw = mPasswordEt.getText().toString().trim(); //获取登录手机密码
            if (StringUtil.isBlank(getTxUserPhone) || StringUtil.isBlank(getTxUserPsw)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 登录
     */
    private void onLoginClick() {
        // In the Chinese flow the same button does two things: before showCnSmsLayout it runs the
        // password step, and afterwards, while the SMS container is visible, it submits the SMS
        // code.
        if (mIsChinaSimCard) {
            if (mSmsCodeVp.getVisibility() == View.VISIBLE) {
                loginCnSms();
            } else {
                loginCn();
            }
        } else {
            login();
        }
    }

    /**
     * 登录 中国手机
     */
    private void loginCnSms() {
        // An empty code shows a toast and sends nothing.
        if (TextUtils.isEmpty(getSmsCode())) {
            ToastUtils.showToast(this, getString(R.string.login_cn_text_1));
        } else {
            showProgressDialog();
            LoginCnInput input = getBaseLoginCnInput();
            // loginType 3 carries the phone, SMS code and the token from the password step; no
            // password is included in this request.
            input.loginType = 3;
            input.phone = getCnPhone();
            input.smscode = getSmsCode();
            input.token = mToken;
            RetrofitClient.getInstance().getService().loginCn(input)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseObserver<LoginCnOutput>(getDisposableManager()) {
                @Override
                protected void onSuccess(LoginCnOutput output) {
                    // The session is stored from the phone and password fields, the intl code sent
                    // and the token and userId returned, before MainActivity opens.
                    RouteUtil.saveDriverSession(getCnPhone(), getCnPassWord(), input.intlcode, output.token,
                            output.userId);
                    dismissProgressDialog();
                    loginSuccess();
                }

                @Override
                protected void onFailed(RestException ex) {
                    ToastUtils.showToast(LoginActivity.this, ex.getMessage());
                    dismissProgressDialog();
                    // The button stays disabled until the SMS field changes again and
                    // mSmsCnLoginTW re-enables it.
                    mLoginBt.setEnabled(false);
                }
            });
        }
    }

    private void login() {
        showProgressDialog();
        final LoginInput loginInput = new LoginInput();
        // Unlike the Chinese flow, these values are not trimmed, and the password is also passed
        // separately to LoginManager.login.
        loginInput.phone = mAbroadPhoneNumCet.getText().toString();
        loginInput.password = mPasswordEt.getText().toString();
        loginInput.language = getResources().getConfiguration().locale.getLanguage();
        loginInput.intlcode = mCountryBean.countryCode;
        LoginManager manager = new LoginManager(getApplicationContext(), getDisposableManager(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(LoginOutput result) {
                dismissProgressDialog();
                loginSuccess();
            }

            @Override
            public void onError(RestException ex) {
                dismissProgressDialog();
                loginError (ex);
            }
        });
        manager.login(loginInput, loginInput.password);
    }

    /**
     * 登录中国
     */
    private void loginCn() {
        showProgressDialog();
        LoginCnInput input = getBaseLoginCnInput();
        // loginType 1 sends the password hashed with md5Twice. A reply without a token is treated
        // as failure, while a token switches to the SMS layout and requests a code at once.
        input.loginType = 1;
        input.phone = getCnPhone();
        input.password = CommonUtil.md5Twice(getCnPassWord());
        RetrofitClient.getInstance().getService().loginCn(input)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<LoginCnOutput>(getDisposableManager()) {
            @Override
            protected void onSuccess(LoginCnOutput output) {
                dismissProgressDialog();
                if (null == output || TextUtils.isEmpty(output.token)) {
                    ToastUtils.showToast(LoginActivity.this, getString(R.string.login_cn_text_2));
                } else {
                    mToken = output.token;
                    showCnSmsLayout();
                    getSmsRequest("");
                }
            }

            @Override
            protected void onFailed(RestException ex) {
                dismissProgressDialog();
                ToastUtils.showToast(LoginActivity.this, ex.getMessage());
            }
        });
    }

    private void showImgCodeDialog(Bitmap bitmap) {
        // The dialog is built once and reused. Confirming resends the request with the typed
        // captcha, and tapping the image requests a fresh one with an empty code. Each call
        // replaces the shown bitmap whether or not the dialog was already open.
        if (mImgCodeDialog == null) {
            mImgCodeDialog = new ImageCodeDialog(this, R.style.ImgCodeDialog);
            mImgCodeDialog.setCodeListener(new ImageCodeDialog.OnImgCodeListener() {
                @Override
                public void onImgCodeConfirm(String code) {
                    getSmsRequest(code);
                }

                @Override
                public void onImgCodeClick() {
                    getSmsRequest("");
                }
            });
        }
        if (!mImgCodeDialog.isShowing()) {
            mImgCodeDialog.show();
        }
        mImgCodeDialog.showImageCode(bitmap);
    }

    /**
     * 显示 中国 短信验证码
     */
    private void showCnSmsLayout() {
        // Hiding mChinaRl removes both the phone and password fields, so getCnPhone still reads
        // the now hidden field for later requests.
        mChinaRl.setVisibility(View.GONE);
        mSmsCodeVp.setVisibility(View.VISIBLE);
        mLoginBt.setText(R.string.login);
        mSmsCodeEt.addTextChangedListener(mSmsCnLoginTW);
    }

    /**
     * 获取短信验证码
     */
    private void getSmsRequest(final String yzm) {
        // yzm is the image captcha text, empty when none has been entered. A reply without
        // verifyCode starts the countdown and closes any captcha dialog. A reply with one decodes
        // it from base64 into a new captcha image.
        showProgressDialog();
        final SysCodeInput input = new SysCodeInput();
        input.deviceid = DeviceUtils.getDeviceId(this);
        input.clientip = DeviceUtils.getClientIp(getApplicationContext());
        input.intlcode = mCountryBean.countryCode;
        input.phone = getCnPhone();
        input.verifyCode = yzm;
        input.sendSmsType = 1;
        input.token = mToken;
        RetrofitClient.getInstance().getService().getSysCode(input)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<SysCodeOutput>(getDisposableManager()) {
            @Override
            protected void onSuccess(SysCodeOutput output) {
                if (null != output) {
                    mToken = output.token;
                }
                // 如果没有接收到图片验证码，则直接开始倒计时
                if (null == output || TextUtils.isEmpty(output.verifyCode)) {
                    startSmsCounter();
                    if (mImgCodeDialog != null && mImgCodeDialog.isShowing()) {
                        mImgCodeDialog.dismiss();
                    }
                } else {
                    Bitmap yzmBitmap = BitmapUtil.base64ToBitmap(output.verifyCode);
                    showImgCodeDialog(yzmBitmap);
                    // A new image after a captcha was submitted means the previous entry was
                    // rejected, so an error toast is shown.
                    if (!TextUtils.isEmpty(input.verifyCode)) {
                        ToastUtils.showToast(LoginActivity.this, getString(R.string.login_cn_text_3)); // 提示图形验证码错误
                    }
                }
                dismissProgressDialog();
            }

            @Override
            protected void onFailed(RestException ex) {
                ToastUtils.showToast(LoginActivity.this, ex.getMessage());
                dismissProgressDialog();
            }
        });
    }

    private void startSmsCounter() {
        mGetSmsTv.setClickable(false);
        // Starts only when idle, so a repeat success does not restart a running countdown; the
        // label is made unclickable either way.
        if (mDownTimerUtils.isFinished()) {
            mDownTimerUtils.start();
        }
    }

    private String getCnPhone() {
        return mChinaPhoneNumCet.getText().toString().trim();
    }

    private String getCnPassWord() {
        return mPassWordCnEt.getText().toString().trim();
    }

    private String getSmsCode() {
        return mSmsCodeEt.getText().toString().trim();
    }

    private LoginCnInput getBaseLoginCnInput() {
        // Device id, client IP and selected intl code are shared by both Chinese login requests;
        // callers add the type-specific fields.
        LoginCnInput input = new LoginCnInput();
        input.deviceid = DeviceUtils.getDeviceId(this);
        input.clientip = DeviceUtils.getClientIp(getApplicationContext());
        input.intlcode = mCountryBean.countryCode;
        return input;
    }

    private void loginSuccess() {
        // The second setResult replaces the first, so the result delivered to the caller carries
        // the MainActivity intent.
        setResult(RESULT_OK);
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        setResult(RESULT_OK, intent);
        startActivity(intent);
        finish();
    }

    private void loginError(RestException ex) {
        // Resets the stored user id to 0 on a failed abroad login before showing the server
        // message.
        AppPreferences.setUserId(0);
        ToastUtils.showToast(LoginActivity.this, ex.getMessage());
    }

    private void initBackDoor() {
        // Each tap on view_backdoor ticks the counter. When no batch is pending, the tap also
        // schedules a reset 2000 ms later, so the taps must land inside that window for the
        // listener to call CommonUtil.reserved.
        BatchCounter counter = new BatchCounter();
        counter.setListener(() -> {
            CommonUtil.reserved(this);    //连续输入
        });

        findViewById(R.id.view_backdoor).setOnClickListener( v -> {
            if(!counter.isPending()) { //已完成
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    counter.reset();
                }, 2000);
            }
            counter.tick();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its callbacks do not update views after the activity is
        // destroyed.
        if (!mDownTimerUtils.isFinished()) {
            mDownTimerUtils.cancel();
        }
    }
}
