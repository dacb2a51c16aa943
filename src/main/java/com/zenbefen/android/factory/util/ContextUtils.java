/*
 * Holds one Context in a static field: init stores the application context, or the given context
 * when that is null, and the getter returns it, which is null until init runs.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * The application context, kept from the application's start for code that has no context.
 */
public class ContextUtils {

    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
