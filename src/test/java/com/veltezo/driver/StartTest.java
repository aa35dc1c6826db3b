/*
 * Starts the app for a user who is not logged in. The splash shows the version and finishes into
 * home, and home then opens login. Backing out of login returns a cancelled result that makes home
 * finish too.
 */
package com.veltezo.driver;

import android.app.Activity;

import com.veltezo.driver.activity.LoginActivity;
import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void newUserGoesFromSplashThroughHomeToLoginAndBackingOutClosesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(texts(splash.getWindow().getDecorView()).contains("V:1.0.0"));
        waitFor(splash::isFinishing);
        MainActivity main = next(splash, MainActivity.class);
        LoginActivity login = next(main, LoginActivity.class);
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Robolectric does not pass results between activities on its own, so the cancelled result
        // is handed to home by hand with the intent it started login with.
        shadowOf(main).receiveResult(lastIntent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
