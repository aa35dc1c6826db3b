/*
 * Checks the push-message path. A broadcast shaped like a JPush custom message reaches the app
 * while the home page is open. It is read aloud by text-to-speech only while the voice switch is
 * on, and in both cases it makes home request appIndex again.
 */
package com.veltezo.driver;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.veltezo.driver.activity.MainActivity;
import com.veltezo.driver.common.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageTest extends AppTest {

    @Test
    public void pushedMessageIsSpokenOnlyWithVoiceOnAndReloadsTheOpenHomePage() {
        login(ABROAD_PHONE, "66");
        Robolectric.buildActivity(MainActivity.class).setup();
        // One appIndex call marks the home page's first load. The TTS engine is then reported
        // ready by calling its init listener by hand, so speaking is possible.
        waitFor(() -> server.getCallCount("appIndex") == 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        push("您有新的行程，请及时查看");
        assertEquals("您有新的行程，请及时查看", shadowOf(tts).getLastSpokenText());
        waitFor(() -> server.getCallCount("appIndex") >= 2);

        // With voice off the message must not be spoken, but the reload still has to happen.
        AppPreferences.setTtsEnabled(false);
        shadowOf(tts).clearLastSpokenText();
        int loads = server.getCallCount("appIndex");
        push("行程已取消");
        assertNull(shadowOf(tts).getLastSpokenText());
        waitFor(() -> server.getCallCount("appIndex") > loads);
    }

    /** 按极光推送投递自定义消息的方式发出广播 */
    private static void push(String content) {
        // The broadcast is addressed to the app's own package. Idling the main looper delivers it
        // before the caller checks the spoken text.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE,
                        "{\"title\":\"行程通知\",\"content\":\"" + content + "\",\"type\":1,\"orderId\":2001}");
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }
}
