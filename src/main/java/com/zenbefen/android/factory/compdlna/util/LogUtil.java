/*
 * Debug log wrapper for the casting code; String.valueOf turns a null message into the text "null"
 * instead of failing.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.util.Log;

/**
 * Logging of the casting component.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
