/*
 * Forwards messages to android.util.Log at debug, info, warning and error level, turning each
 * message into text with String.valueOf so a null message is logged as the word null.
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument forms log under a fixed tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /**
     * Delegates to the two-argument form with TAG, so every one-argument call shares one tag.
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
