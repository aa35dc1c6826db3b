/*
 * Settings screen where the driver turns voice prompts on or off, opens the about page in the
 * in-app browser, and logs out. onCreate loads the stored TTS flag into the switch and sends
 * clicks on three views to onClick, which picks an action by view id. Logging out goes through a
 * confirm dialog and then LogoutManager. On success the screen calls jumpToLogin and finishes, and
 * a REQUEST_LOGIN result also closes it. A hidden view feeds taps into a BatchCounter whose
 * listener calls CommonUtil.reserved.
 */
package com.veltezo.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.veltezo.driver.R;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.net.base.RestException;
import com.veltezo.driver.request.BatchCounter;
import com.veltezo.driver.request.LogoutManager;
import com.veltezo.driver.utils.CommonUtil;
import com.veltezo.driver.utils.ToastUtils;
import com.veltezo.driver.view.CommonAlertDialog;
import com.veltezo.driver.view.CommonHeaderView;

/**
 * 应用设置页面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private CheckedTextView mVoiceSwitchCtv;
    private TextView mVersionTv;

    @Override
    protected void initHeaderView() {
        super.initHeaderView();
        CommonHeaderView headerView = findViewById(R.id.rl_setting_header);
        headerView.setTitleText(R.string.setting);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVoiceSwitchCtv = findViewById(R.id.ctv_switch);
        mVersionTv = findViewById(R.id.tv_version_code);
        // The checkbox gets the stored flag before showSwitchStatus runs, because showSwitchStatus
        // reads isChecked to pick the icon. The stored default is true, so a fresh install shows
        // the switch as on.
        mVoiceSwitchCtv.setChecked(AppPreferences.isTtsEnabled());
        showSwitchStatus();
        setViewClickListeners(R.id.ctv_switch, R.id.rl_about, R.id.tv_login_out);
        initBackDoor();
        setBottomText();
    }

    private void setBottomText() {
        mVersionTv.setText(getString(R.string.current_version, CommonUtil.getVersionName(this)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctv_switch:
                // The view is toggled first and then the new state is saved, so the preference and
                // the icon both follow the view. In the reverse order the old value would be
                // stored.
                mVoiceSwitchCtv.toggle();
                AppPreferences.setTtsEnabled(mVoiceSwitchCtv.isChecked());
                showSwitchStatus();
                break;
            case R.id.rl_about:
                // The title passed here becomes the header text in WebViewActivity.
                WebViewActivity.startWebActivity(this,"http://m.company.example/event/mobileCms/index/actId/wx2m3mDz/",getString(R.string.about));
                break;
            case R.id.tv_login_out:
                showLoginOutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 显示退出登录提示弹窗
     */
    private void showLoginOutDialog() {
        // A new dialog is built on every click. Cancel only dismisses it, while confirm starts the
        // logout request.
        CommonAlertDialog loginOutDialog = CommonUtil.buildConfirmDialog(this, getString(R.string.login_out), getString(R.string.whether_login_out),
                getString(R.string.cancle), getString(R.string.confirm), (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> loginOut());
        if (!loginOutDialog.isShowing()) {
            loginOutDialog.show();
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // LogoutManager gets the application context rather than this activity, plus the
        // activity's disposable manager. On success the callback calls jumpToLogin and then
        // finish. On failure it only shows the RestException message as a toast, and this screen
        // stays open.
        new LogoutManager(getApplicationContext(), getDisposableManager(),
                new LogoutManager.LogoutCallback() {
                    @Override
                    public void onSuccess() {
                        jumpToLogin();
                        finish();
                    }

                    @Override
                    public void onError(RestException e) {
                        ToastUtils.show(SettingActivity.this, e.getMessage());
                    }
                }).logout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_LOGIN is handled, and it closes settings whatever the resultCode is. Every
        // other request code goes to the base class.
        switch (requestCode) {
            case REQUEST_LOGIN:
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 根据开关状态显示相应图标
     */
    private void showSwitchStatus() {
        // The icon is drawn at its intrinsic size on the right side of the text, and the left, top
        // and bottom slots are cleared.
        int resID = mVoiceSwitchCtv.isChecked() ? R.drawable.icon_on : R.drawable.icon_off;
        mVoiceSwitchCtv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(resID), null);
    }

    private void initBackDoor() {
        BatchCounter counter = new BatchCounter();
        counter.setListener(() -> CommonUtil.reserved(SettingActivity.this));
        // Every tap ticks the counter. When isPending is false before the tick, a reset is posted
        // 2000 ms ahead. The reset is therefore timed from the tap that found the counter idle,
        // not from the last tap.
        findViewById(R.id.view_backdoor).setOnClickListener(view -> {
            if (!counter.isPending()) {
                new Handler().postDelayed(counter::reset, 2000);
            }
            counter.tick();
        });
    }
}
