/*
 * Drives the forgot-password and reset-password screens end to end through Robolectric and checks
 * them against the server object from AppTest. The first test follows the whole path: the login
 * screen opens the forgot screen, and an SMS code read back from the server lets the driver
 * submit. The reset screen then accepts a new password and counts down back to login, and the
 * driver logs in with that password on the login screen that stayed open underneath. The other
 * tests cover the reset rule check and the toasts for empty fields, an unregistered number and a
 * wrong code.
 */
package com.veltezo.driver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltezo.driver.activity.ForgetPasswordActivity;
import com.veltezo.driver.activity.LoginActivity;
import com.veltezo.driver.activity.ResetPasswordActivity;
import com.veltezo.driver.common.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AppTest {
    /**
     * Eight characters, letters and digits, so it passes the 8-16 letter-and-digit rule that the
     * second test waits for.
     */
    private static final String NEW_PASSWORD = "newpass99";

    @Test
    public void forgotPasswordFromLoginResetsItAndTheDriverLogsInWithTheNewOne() {
        AppPreferences.setIntlCode("66"); // 曾在本机登录过的海外司机
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.cet_phone_num, ABROAD_PHONE);
        forget.findViewById(R.id.tv_verification_code).performClick();
        // A label ending in "s" means the countdown has started, so the test waits for it before
        // reading the sent SMS code back from the server.
        waitFor(() -> text(forget, R.id.tv_verification_code).endsWith("s"));
        type(forget, R.id.et_verification_code, server.getLastSmsCode(ABROAD_PHONE));
        forget.findViewById(R.id.btn_submit).performClick();
        // A correct code finishes the forgot screen right away, before the reset screen is looked
        // at.
        assertTrue(forget.isFinishing());

        ResetPasswordActivity reset = next(forget, ResetPasswordActivity.class);
        // The password rule loads asynchronously, and typing before it arrives would give the
        // no-rule toast checked in the second test.
        waitFor(() -> !text(reset, R.id.tv_password_strategy).isEmpty());
        type(reset, R.id.et_new_password, NEW_PASSWORD);
        reset.findViewById(R.id.btn_reset_password).performClick();
        waitFor(() -> reset.findViewById(R.id.ll_reset_success).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reset.findViewById(R.id.ll_reset_content).getVisibility());
        assertTrue(text(reset, R.id.btn_jump_login).endsWith("秒后返回登录"));
        // The 2900 ms and 100 ms steps pin the return to login at exactly 3000 ms after success:
        // not finishing at 2.9 s, finishing at 3.0 s.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(reset.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(reset.isFinishing());

        // 回到登录页，用新密码登录
        type(login, R.id.et_abroad_phone_num, ABROAD_PHONE);
        type(login, R.id.et_password, NEW_PASSWORD);
        // The login screen built at the start is still alive, so the test types straight into it;
        // logging in with NEW_PASSWORD only succeeds if the reset reached the server.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(AppPreferences::getLoginStatus);
    }

    @Test
    public void resetRefusesPasswordOutsideTheRuleAndWithoutRule() {
        ResetPasswordActivity reset = startReset();
        // Waits for the exact rule text so the rule is loaded before "12345678" is tried; that
        // password has the right length but no letters.
        waitFor(() -> text(reset, R.id.tv_password_strategy).equals("密码需为8-16位字母和数字组合"));
        type(reset, R.id.et_new_password, "12345678");
        reset.findViewById(R.id.btn_reset_password).performClick();
        // The toast is read straight after the click, so the rule check happens on the spot with
        // no request.
        assertEquals("密码不符合规则，请重新输入", ShadowToast.getTextOfLatestToast());

        // Makes the next dictionary lookup fail with code 10001, so the second reset screen opens
        // without a rule.
        server.failNext("getDictionaryByCode", 10001, "字典不存在");
        ResetPasswordActivity noRule = startReset();
        // Two calls, one per reset screen, show that the failed lookup has come back before the
        // password is typed.
        waitFor(() -> server.getCallCount("getDictionaryByCode") == 2);
        type(noRule, R.id.et_new_password, NEW_PASSWORD);
        noRule.findViewById(R.id.btn_reset_password).performClick();
        assertEquals("未获取到密码规则，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent a resetPassword request.
        assertEquals(0, server.getCallCount("resetPassword"));
        idle(); // 让 ButterKnife 的防连点恢复，免得影响后面的测试
    }

    @Test
    public void forgetPasswordToastsOnEmptyFieldsWrongCodeAndFailedRequest() {
        // Built directly rather than from login, so no phone number is filled in.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        forget.findViewById(R.id.tv_verification_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Idling between clicks lets the click guard lapse; otherwise the next click could be
        // dropped and the old toast asserted again.
        idle();
        forget.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入手机号和短信验证码", ShadowToast.getTextOfLatestToast());
        idle();

        type(forget, R.id.cet_phone_num, "13900000000");
        forget.findViewById(R.id.tv_verification_code).performClick();
        // A number the server doesn't know is refused with the server's message, and the button
        // keeps its first label because no countdown started.
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", text(forget, R.id.tv_verification_code));

        type(forget, R.id.cet_phone_num, ABROAD_PHONE);
        forget.findViewById(R.id.tv_verification_code).performClick();
        waitFor(() -> server.getLastSmsCode(ABROAD_PHONE) != null);
        // Picks a six-digit code that surely differs from the one sent: "111111" if the real code
        // happens to be "000000", otherwise "000000".
        type(forget, R.id.et_verification_code, "000000".equals(server.getLastSmsCode(ABROAD_PHONE)) ? "111111" : "000000");
        forget.findViewById(R.id.btn_submit).performClick();
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        // No activity was started, so a wrong code keeps the driver on the forgot screen.
        assertNull(shadowOf(forget).getNextStartedActivity());
        idle();
    }

    /**
     * Opens the reset screen directly, with a phone number, a token "t" and area code 66 as intent
     * extras, without passing through the forgot screen.
     */
    private ResetPasswordActivity startReset() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("password_mod_phone", ABROAD_PHONE).putExtra("password_mod_token", "t")
                .putExtra("password_mod_area", "66");
        return Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
    }

    /**
     * Sets the text of an EditText found by id; a view of another type throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the current text of a TextView found by id as a String; EditText and Button views
     * work too, being TextViews.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
