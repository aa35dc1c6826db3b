/* 启动命令（README）：启动后台替身，把 App 的 host 设置指向它，在 Robolectric 宿主中从启动页打开 App，打印每个页面显示的内容 */
package com.veltezo.driver.stub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltezo.driver.activity.SplashActivity;
import com.veltezo.driver.common.AppPreferences;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/**
 * main runs the Run test through JUnit and exits with 0 on success, 1 otherwise. The test starts
 * BackendServer and points AppPreferences at it over plain HTTP, then launches SplashActivity
 * under Robolectric. For each page it prints the visible non-empty TextView texts and idles the
 * main looper for up to one second. It then opens the next started Intent that names a component,
 * repeating until there is none, and finally stops the server.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            BackendServer server = BackendServer.start();
            AppPreferences.setHttpsEnabled(false);
            AppPreferences.setHost(server.getHost());
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (activity != null) {
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                Intent next = shadowOf(activity).getNextStartedActivity();
                while (next != null && next.getComponent() == null) {
                    next = shadowOf(activity).getNextStartedActivity(); // 权限请求等非页面的 Intent
                }
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            server.stop();
        }

        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
