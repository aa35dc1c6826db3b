/*
 * Counts ticks, notifies a listener once five have built up and then starts over; isPending
 * reports ticks not yet flushed, and reset clears them.
 */
package com.veltezo.driver.request;

import com.veltezo.driver.utils.LogUtil;

public class BatchCounter {

    final private int threshold = 5;
    private int count;
    private OnFinishListener listener;

    public void tick() {

        // With no listener, count rises past 5; the first tick after one is set fires onFinish at
        // once, for example at count 8.
        count++;
        // the counter is only reset once a listener has been notified
        if (count >= threshold && listener != null) {
            listener.onFinish();

            count = 0;
        }
        LogUtil.log("dev", "dev add " + count);
    }

    public boolean isPending() {

        return count > 0;
    }

    public void reset() {

        count = 0;
    }

    public void setListener(OnFinishListener listener) {

        this.listener = listener;
    }

    public interface OnFinishListener {

        void onFinish();
    }
}
