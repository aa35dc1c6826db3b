/*
 * Walks the settings page opened from home. It checks the version text, the voice-broadcast switch
 * and whether its state is kept, the about page in a WebView, and log-out behind a confirmation
 * dialog. assertSwitch checks that three places agree on the switch state: the checked state,
 * AppPreferences and the right-hand drawable. The session id is read right after login so the
 * server can later be asked whether that session was closed.
 */
package com.veltezo.driver;

import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.veltezo.driver.activity.LoginActivity;
import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.activity.SettingActivity;
import com.veltezo.driver.activity.WebViewActivity;
import com.veltezo.driver.common.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    @Test
    public void settingsFromHomeKeepVoiceSwitchOpenAboutAndLogOutOnlyAfterConfirm() {
        login(ABROAD_PHONE, "66");
        String session = AppPreferences.getSessionId();
        // Login has set the push alias to the driver id, and log-out must clear it.
        assertEquals("1001", JPushInterface.getAlias());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_settings).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals("当前版本：1.0.0", ((TextView) setting.findViewById(R.id.tv_version_code)).getText().toString());

        // 语音播报开关：默认开，点一下关，重开页面仍为关，图标随之变化
        assertSwitch(setting, true);
        setting.findViewById(R.id.ctv_switch).performClick();
        assertSwitch(setting, false);
        // A freshly built settings page reads the stored value, which proves the off state was
        // saved and not just shown.
        assertSwitch(Robolectric.buildActivity(SettingActivity.class).setup().get(), false);

        // 关于我们
        setting.findViewById(R.id.rl_about).performClick();
        WebViewActivity web = next(setting, WebViewActivity.class);
        assertTrue(texts(web.findViewById(R.id.web_header)).contains("关于我们"));
        // The WebView is fetched as the first child of the web container.
        WebView webView = (WebView) ((FrameLayout) web.findViewById(R.id.fl_web)).getChildAt(0);
        assertEquals("http://m.company.example/event/mobileCms/index/actId/wx2m3mDz/", shadowOf(webView).getLastLoadedUrl());

        // 退出登录：取消仍保持登录
        setting.findViewById(R.id.tv_login_out).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定要退出登录吗？"));
        // The left button cancels, so login state and the page must stay as they were.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_button).performClick();
        assertTrue(AppPreferences.getLoginStatus());
        assertFalse(setting.isFinishing());
        // 确认后服务端会话结束，本地登录与推送别名清除，进入登录页
        setting.findViewById(R.id.tv_login_out).performClick();
        // The right button confirms. Waiting on finishing covers the asynchronous log-out request
        // before the server and preferences are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_button).performClick();
        waitFor(setting::isFinishing);
        assertFalse(server.isSessionOpen(session));
        assertEquals(1, server.getCallCount("loginOut"));
        assertFalse(AppPreferences.getLoginStatus());
        // Cleared values are empty strings, not null.
        assertEquals("", AppPreferences.getSessionId());
        assertEquals("", AppPreferences.getUserPhone());
        assertNull(JPushInterface.getAlias());
        next(setting, LoginActivity.class);
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable. The shadow reports which
     * resource it was created from, icon_on or icon_off.
     */
    private static void assertSwitch(SettingActivity setting, boolean on) {
        CheckedTextView voice = setting.findViewById(R.id.ctv_switch);
        assertEquals(on, voice.isChecked());
        assertEquals(on, AppPreferences.isTtsEnabled());
        assertEquals(on ? R.drawable.icon_on : R.drawable.icon_off,
                shadowOf(voice.getCompoundDrawables()[2]).getCreatedFromResId());
    }
}
