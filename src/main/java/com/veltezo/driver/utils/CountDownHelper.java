package com.veltezo.driver.utils;

import android.os.CountDownTimer;

/**
 * the util of countdowm.
 * 倒计时的工具类
 */
public class CountDownHelper extends CountDownTimer {
    private boolean finished = true;
    private CountDownListener listener;

    /**
     *
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public CountDownHelper(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        finished = false;
        if (listener != null) {
            listener.onNoFinished(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        finished = true;
        if (listener != null) {
            listener.onFinished();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public interface CountDownListener {

        void onFinished();

        void onNoFinished(long millisUntilFinished);
    }
}
