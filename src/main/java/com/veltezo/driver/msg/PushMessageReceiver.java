/*
 * Handles a JPush custom message. It parses the JSON payload into ReceiveMsg, speaks the content
 * aloud when TTS is enabled in preferences, and posts ActionFlags(true) so subscribers refresh the
 * home and trip lists.
 */
package com.veltezo.driver.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.veltezo.driver.common.AppPreferences;
import com.veltezo.driver.module.ReceiveMsg;
import com.veltezo.driver.utils.JsonUtil;
import com.veltezo.driver.utils.TtsUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收JPush自定义消息：语音播报，并通知首页和订单列表刷新
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiveMsg msg = JsonUtil.fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), ReceiveMsg.class);
        // A null parse result stops here, so nothing is spoken and no event is posted.
        if (msg == null) {
            return;
        }
        if (AppPreferences.isTtsEnabled()) {
            TtsUtil.speak(msg.content);
        }
        // Posted whether or not TTS spoke, so the lists refresh even when speech is off.
        EventBus.getDefault().post(new ActionFlags(true));
    }
}
