/*
 * Tests the login screen in its two forms. Abroad drivers log in with a country code and a
 * password, while a device with a Chinese SIM gets a mainland form that adds an image-code dialog
 * and an SMS code. closeKeyboard imitates the soft keyboard closing, since the login button is
 * only validated then, and the tests call it after changing fields. The tests check what the
 * server object received and the codes it issued, and they end on the home screen showing today's
 * trip from the server.
 */
package com.veltezo.driver;

import android.app.Activity;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.veltezo.driver.activity.LoginActivity;
import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.view.ImageCodeDialog;
import com.veltezo.driver.view.SimpleListDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /** 软键盘弹出再收起（登录按钮在键盘收起时才按输入校验）：根视图暂时高出可见区域，下一次布局恢复 */
    static void closeKeyboard(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.layout(0, 0, decor.getWidth(), decor.getHeight() * 2);
        // Firing the global layout listeners lets the screen notice the taller root and treat the
        // keyboard as shown.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        decor.requestLayout();
        // Runs the pending layout on the main looper; the size change back to normal is the
        // keyboard closing, which triggers validation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void abroadDriverLogsInWithPickedCountryCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.btn_login);
        EditText password = login.findViewById(R.id.et_password);
        ((EditText) login.findViewById(R.id.et_abroad_phone_num)).setText(ABROAD_PHONE);
        // A password of spaces alone leaves the button disabled.
        password.setText("  ");
        closeKeyboard(login);
        assertFalse(button.isEnabled());
        password.setText("abc99999");
        closeKeyboard(login);
        assertTrue(button.isEnabled());

        CheckBox eye = login.findViewById(R.id.cb_eye);
        assertEquals(View.VISIBLE, eye.getVisibility());
        eye.performClick();
        // Each click on the eye switches the input type between visible password and hidden
        // password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // 密码错误：提示服务器的原因，留在登录页；区号默认随系统地区（en-US 为 +1）
        assertEquals("+1", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
        // The password "abc99999" is rejected by the server, so this first login fails with the
        // server's message.
        button.performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // getLastInput gives the login request body, where the country code is sent without its
        // plus sign.
        assertTrue(server.getLastInput("login").contains("\"intlcode\":\"1\""));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.rl_country_code_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SimpleListDialogFragment picker = (SimpleListDialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("country_code");
        ((ViewGroup) picker.getView()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+66", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());
        password.setText(PASSWORD);
        button.performClick();
        // The right password finishes the login screen, which has started MainActivity.
        waitFor(login::isFinishing);
        assertTrue(server.getLastInput("login").contains("\"intlcode\":\"66\""));
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> texts(main.findViewById(R.id.v_today_travel)).contains("半岛酒店"));
    }

    /** 中国手机卡，再打开登录页 */
    private static LoginActivity loginOnChinaSim() {
        TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimCountryIso("cn");
        shadowOf(tm).setSimOperator("46000");
        // The SIM values must be set before the screen is built, since the screen picks its form
        // then.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void chinaSimDriverLogsInWithImageCodeAndSmsCode() {
        LoginActivity login = loginOnChinaSim();
        Button button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.et_china_phone_num)).setText(CN_PHONE);
        ((EditText) login.findViewById(R.id.et_password_cn)).setText(PASSWORD);
        closeKeyboard(login);
        button.performClick();
        // The login click first asks for an image code in a dialog and shows the SMS row.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImageCodeDialog);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_cn_sms_check).getVisibility());

        ImageCodeDialog dialog = (ImageCodeDialog) ShadowDialog.getLatestDialog();
        EditText imageCode = dialog.findViewById(R.id.et_img_code);
        // Keeps the first image code to prove that a wrong answer brings a new image.
        String firstImage = server.getImageCode();
        imageCode.setText("0000"); // 图形验证码里没有 0
        dialog.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> "图形验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(firstImage, server.getImageCode());
        assertEquals("", imageCode.getText().toString()); // 换了新图，输入清空
        // No SMS was sent after the wrong image code.
        assertNull(server.getLastSmsCode(CN_PHONE));
        imageCode.setText(server.getImageCode());
        dialog.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> !dialog.isShowing());

        TextView getSms = login.findViewById(R.id.tv_verification_code);
        // A correct image code sends the SMS and starts a 90 s countdown, during which the label
        // can't be clicked; idling 90 s restores the label.
        assertEquals("90s", getSms.getText().toString());
        assertFalse(getSms.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("获取验证码", getSms.getText().toString());

        // 短信验证码错误：提示服务器的原因，按钮变灰，重新输入验证码后可再点
        EditText smsCode = login.findViewById(R.id.et_verification_code);
        // Same choice as for the image code: a six-digit SMS code that surely differs from the one
        // sent.
        smsCode.setText("000000".equals(server.getLastSmsCode(CN_PHONE)) ? "111111" : "000000");
        button.performClick();
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(button.isEnabled());
        smsCode.setText(server.getLastSmsCode(CN_PHONE));
        // Changing the code re-enables the button without closeKeyboard.
        assertTrue(button.isEnabled());
        button.performClick();
        waitFor(login::isFinishing);
        MainActivity main = next(login, MainActivity.class);
        waitFor(() -> texts(main.findViewById(R.id.v_today_travel)).contains("深圳宝安国际机场"));
    }

    @Test
    public void chinaLoginNeedsMobileNumberAndPassword() {
        LoginActivity login = loginOnChinaSim();
        EditText phone = login.findViewById(R.id.et_china_phone_num);
        EditText password = login.findViewById(R.id.et_password_cn);
        // Only the first pair is valid; the others are a number starting with 2, a number with 2
        // as its second digit, a ten-digit number and a blank password.
        String[][] cases = {{CN_PHONE, PASSWORD}, {"23800000001", PASSWORD}, {"12800000001", PASSWORD},
                {"1380000000", PASSWORD}, {CN_PHONE, " "}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            password.setText(c[1]);
            closeKeyboard(login);
            // The message names the failing pair, and c == cases[0] compares by reference, so only
            // the first pair should enable the button.
            assertEquals(c[0] + "/" + c[1], c == cases[0], login.findViewById(R.id.btn_login).isEnabled());
        }
    }
}
