package com.veltezo.driver.utils;

import android.text.TextUtils;

/**
 * Provide some methods to deal with number.
 */
public class NumberUtil {

    private static final String TAG = NumberUtil.class.getSimpleName();

    /**
     * Parse string to int.
     * @param string target string.
     * @return int value after parsed from string.
     */
    public static int parseInt(String string) {
        return parseIntOrDefault(string, -1);
    }

    /**
     * Parse string to int, if failed, return default value.
     * @param string target string which will be parsed to int.
     * @param defaultValue default value to return.
     * @return parsed int value for target string.
     */
    public static int parseIntOrDefault(String string, int defaultValue) {
        int intValue = defaultValue;
        if (!TextUtils.isEmpty(string)) {
            try {
                intValue = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                // keep the default value
            }
        }
        return intValue;
    }
}
