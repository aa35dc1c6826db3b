package com.veltezo.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Utility for Sharedpreferences.
 */
public class PreferenceUtil {

    private static final String TAG = PreferenceUtil.class.getSimpleName();

    /**
     * Get string from Sharedpreferences.
     *
     * @param key
     * @param context
     * @return
     */
    public static String getString(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tndriver_app", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Get string from Sharedpreferences. If the key doesn't exist, then return a defaultValue param
     *
     * @param key
     * @param context
     * @param defaultValue
     * @return
     */
    public static String getStringWithDefault(String key, Context context, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tndriver_app", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * Get boolean from Sharedpreferences.
     *
     * @param key
     * @param context
     * @return
     */
    public static boolean getBoolean(String key, Context context, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tndriver_app", Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Get int from Sharedpreferences.
     *
     * @param key
     * @param context
     * @return
     */
    public static int getInt(String key, Context context, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("tndriver_app", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * Put int in SharedPreferences with key and value.
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static boolean putInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tndriver_app", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Put string in SharedPreferences with key and value.
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static boolean putString(String key, String value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tndriver_app", Context.MODE_MULTI_PROCESS).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Put boolean in SharedPreferences with key and value.
     *
     * @param key
     * @param value
     * @param context
     * @return
     */
    public static boolean putBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("tndriver_app", Context.MODE_MULTI_PROCESS).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

}
