/*
 * Wraps one shared TextToSpeech engine in static state. init creates the engine and stores the
 * status its callback reports, and speak plays text only when isReady finds the engine created
 * with status SUCCESS.
 */
package com.veltezo.driver.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

public class TtsUtil {

    private static TextToSpeech tts;
    private static int ttsStatus;

    private static final String TAG = TtsUtil.class.getSimpleName();

    /**
     * 语音初始化
     */
    public static void init(Context context) {
        tts = new TextToSpeech(context, status -> {
            ttsStatus = status;
        });
    }

    /**
     * 语音播报
     */
    public static void speak(String msg) {
        if(isReady() && !TextUtils.isEmpty(msg)){
            // QUEUE_ADD appends to anything already queued instead of interrupting it.
            tts.speak(msg, TextToSpeech.QUEUE_ADD, null);
            LogUtil.info(TAG, "Msg::" + msg + ",Local::" + tts.getLanguage());
        }else{
            LogUtil.info(TAG, "tts init not succeed");
        }
    }

    public static boolean isReady(){
        if(tts == null || ttsStatus != TextToSpeech.SUCCESS){
            return false;
        }
        return true;
    }
}
