/*
 * Wraps android.util.Log. Debug and info output depend on a static flag that starts on, while warn
 * and error output is always written. The d, log and logDebug aliases all forward to debug, and
 * logInfo forwards to info. Messages pass through String.valueOf, so a null message logs as
 * "null".
 */
package com.veltezo.driver.utils;

import android.util.Log;

/**
 * 日志工具：调试日志只在调试模式下输出，错误日志总是输出
 */
public class LogUtil {
    private static final String TAG = "driver";
    /**
     * Static and unsynchronized; setDebugMode affects every later call in the process.
     */
    private static boolean sDebugMode = true;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void d(String msg) {
        debug(TAG, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (sDebugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (sDebugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
