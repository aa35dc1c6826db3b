package com.veltezo.driver.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Utility class to monitor should soft input keyboard visible or not.
 */
public class KeyboardVisibilityUtil {

    /**
     * An interface to notify if keyboard visibility changed.
     */
    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Set a visibility changed listener for an activity.
     * @param activity target activity to monitor keyboard visibility.
     * @param visibilityChangedListener the listener instance to set.
     */
    public static void setKeyboardListener(final Activity activity, final OnVisibilityChangedListener visibilityChangedListener) {
        if (activity == null || visibilityChangedListener == null) {
            return;
        }
        final View contentView = getContentView(activity);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect rect = new Rect();
            private final int threshold = CommonUtil.dpToPx(activity, 100);
            private boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                contentView.getWindowVisibleDisplayFrame(rect);

                final int heightDiff = contentView.getRootView().getHeight() - rect.height();
                final boolean revisedKeyboardVisible = heightDiff > threshold;

                if (revisedKeyboardVisible != keyboardVisible) {
                    keyboardVisible = revisedKeyboardVisible;
                    visibilityChangedListener.onVisibilityChanged(revisedKeyboardVisible);
                }
            }
        });
    }

    /**
     * Get contentView of an Activity
     * @param activity
     * @return the contentView of an Activity
     */
    private static View getContentView(Activity activity) {
        ViewGroup vg = activity.findViewById(android.R.id.content);
        return vg.getChildAt(0);
    }
}
