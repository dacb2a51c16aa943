/*
 * Keeps one process-wide Context; getContext returns null until init has run with a non-null
 * context.
 */
package com.zenbefen.android.util;

import android.content.Context;

/**
 * Holds the application context for the utilities that have no context of their own.
 */
public class CoreUtils {

    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is stored when there is one, so an Activity passed in is not
            // kept alive by this static field.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
