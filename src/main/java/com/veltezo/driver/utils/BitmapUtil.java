/*
 * Converts a Base64 string into a Bitmap, giving null instead of throwing when the text is blank
 * or can't be decoded.
 */
package com.veltezo.driver.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Bitmap utils.
 */
public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Cast base64-formatting string to bitmap.
     */
    public static Bitmap base64ToBitmap(String base64) {
        Bitmap bitmap = null;

        if (!StringUtil.isBlank(base64)) {
            try {
                byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
                // Invalid Base64 throws and is logged, while valid Base64 that isn't an image
                // makes decodeByteArray return null; either way, null is returned.
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            } catch (Exception e) {
                LogUtil.error(TAG, "base64 string to bitmap exception. ");
            }
        }

        return bitmap;
    }
}
