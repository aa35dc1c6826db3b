/*
 * Checks the back door page from two entry points. From the login page, five taps open it, and
 * picking a reserved account returns data that fills the login form. From settings, each row's
 * module class must follow its tid even after the list is reordered, and tapping a host row must
 * change the base URL. Helpers tap the back door view five times and find and click a row by its
 * visible text.
 */
package com.veltezo.driver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draremex.big_container_lib.BigContainerLayout;
import com.draremex.big_container_lib.ModuleView;
import com.veltezo.driver.activity.BackDoorActivity;
import com.veltezo.driver.activity.LoginActivity;
import com.veltezo.driver.activity.SettingActivity;
import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.config.HostConfig;
import com.veltezo.driver.ui.TemplateIndexConstance;
import com.veltezo.driver.ui.template.BackDoorEnv;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackDoorTest extends AppTest {

    @Test
    public void fiveTapsOnLoginOpenBackDoorWhoseAccountFillsTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult open = tapBackDoor(login);
        // The page is built from the captured intent, as the system would launch it.
        BackDoorActivity backDoor = Robolectric.buildActivity(BackDoorActivity.class, open.intent).setup().get();
        // Clicking the account row sets RESULT_OK and finishes the page.
        click(backDoor, "812345678");
        assertTrue(backDoor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(backDoor).getResultCode());
        // Feeds the back door result into the login page under the original request.
        shadowOf(login).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(backDoor).getResultIntent());
        // The row's title fills the abroad phone field, and the password field gets PASSWORD.
        assertEquals("812345678", ((EditText) login.findViewById(R.id.et_abroad_phone_num)).getText().toString());
        assertEquals(PASSWORD, ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void backDoorFromSettingsSwitchesTheHostOfTheNextRequest() {
        // Logs in first with the abroad phone and the international code 66.
        login(ABROAD_PHONE, "66");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        BackDoorActivity backDoor = Robolectric.buildActivity(BackDoorActivity.class, tapBackDoor(setting).intent).setup().get();
        // 列表换了顺序，每一行仍用它自己 tid 的模块
        BigContainerLayout container = backDoor.findViewById(R.id.container_back_door);
        Collections.reverse(container.getMateList());
        container.refresh();
        // Runs the work that refresh posted before the rows are inspected.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            // Each row must be a BackDoorEnv exactly when its tid is BACK_DOOR, and in no other
            // case.
            assertEquals(TemplateIndexConstance.BACK_DOOR.equals(((ModuleView) row).getTid()), row instanceof BackDoorEnv);
        }
        // 只比较地址，不向外部主机发请求
        click(backDoor, HostConfig.HOST_SIT);
        assertEquals("已切换到 " + HostConfig.HOST_SIT, ShadowToast.getTextOfLatestToast());
        // The new base URL uses http with a trailing slash because HTTPS was disabled in setup.
        assertEquals("http://" + HostConfig.HOST_SIT + "/", AppPreferences.getBaseUrl());
    }

    private static ShadowActivity.IntentForResult tapBackDoor(Activity page) {
        // Five clicks on view_backdoor are expected to start the back door for a result.
        for (int i = 0; i < 5; i++) {
            page.findViewById(R.id.view_backdoor).performClick();
        }
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BackDoorActivity.class.getName(), open.intent.getComponent().getClassName());
        // The back door uses request code 10000, distinct from BaseActivity's login code 101.
        assertEquals(10000, open.requestCode);
        return open;
    }

    /** 点击后门页列表中显示该文字的一行 */
    private static void click(Activity backDoor, String text) {
        // Runs pending main-looper work so the container's rows exist before the search.
        ShadowLooper.idleMainLooper();
        View view = find(backDoor.findViewById(R.id.container_back_door), text);
        // Climbs from the matched text to its first clickable ancestor, the row that holds the
        // click listener; if the text is absent, view is null and this loop throws.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares by content against any CharSequence, such as a Spannable.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // The search is depth-first and returns the first match.
        return null;
    }
}
