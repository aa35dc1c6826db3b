/*
 * Common base for Robolectric tests. Before each test it starts a fresh BackendServer and points
 * the app's host preference at it over plain HTTP, and afterwards it stops the server. Helpers log
 * in through the app's own LoginManager, wait for asynchronous results by advancing the main
 * looper, launch the next activity a page started, and collect visible text for assertions.
 */
package com.veltezo.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.LoginInput;
import com.veltezo.driver.request.LoginManager;
import com.veltezo.driver.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 各任务测试的共同基础：每个测试一个新的后台替身，App 的 host 设置指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String ABROAD_PHONE = "812345678";
    public static final String CN_PHONE = "13800000001";
    public static final String PASSWORD = "abc12345";

    protected BackendServer server;
    /** next() 最后启动页面所用的 Intent，用于回传结果 */
    protected static Intent lastIntent;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        // HTTPS is disabled before the host is set, so the base URL built from the host uses http
        // against the local server.
        AppPreferences.setHttpsEnabled(false);
        AppPreferences.setHost(server.getHost());
    }

    @After
    public void stopBackend() {
        shadowOf(Looper.getMainLooper()).idle(); // 让 ButterKnife 防抖等已投递的任务在重置前跑完
        server.stop();
    }

    /** 主线程时钟每次前进 20ms 并处理消息，直到条件成立（网络请求在 io 线程上） */
    protected static void waitFor(BooleanSupplier condition) {
        // 500 rounds of 20 ms looper time plus a 20 ms real sleep give about 10 seconds before
        // failing.
        for (int i = 0; i < 500; i++) {
            // Advancing the looper delivers the results that io threads posted; the sleep gives
            // those threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** 通过 App 自己的 LoginManager 登录 */
    protected void login(String phone, String intlcode) {
        LoginInput input = new LoginInput();
        input.phone = phone;
        input.intlcode = intlcode;
        new LoginManager(RuntimeEnvironment.getApplication(), null, null).login(input, PASSWORD);
        // Login completes asynchronously; this returns once the stored login status turns true.
        waitFor(AppPreferences::getLoginStatus);
    }

    /** 取出 from 打开的下一个页面并启动它 */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Skips started intents with no component, such as implicit ones, until an explicit one
        // appears.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // A null intent fails here with "but got null" before getComponent is reached.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but got " + intent);
        }
        lastIntent = intent;
        // setup() drives the activity through create, start and resume, so its init hooks have
        // run.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** 页面上所有可见文字，便于断言 */
    protected static String texts(View view) {
        // A view that is not VISIBLE hides its whole subtree from the result.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Each TextView adds its text and a newline in depth-first order; buttons and edit fields
        // count, since they extend TextView.
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
