/*
 * Handler that holds its target only through a weak reference, so queued messages do not keep the
 * target alive. A message that arrives after the target is collected is dropped. Otherwise handle
 * receives both the target and the message.
 */
package com.veltezo.driver.config;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> mTargets;

    public WeakHandler(T target) {
        mTargets = new WeakReference<>(target);
    }

    public abstract void handle(T target, Message msg);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T t = mTargets.get();
        if (t != null) {
            handle(t, msg);
        }
    }
}
