/*
 * Keeps one lazily created instance over the private sp_utils preferences file and can wipe that
 * file; CoreUtils.getContext must be non-null on the first getInstance call, since the constructor
 * reads preferences from it.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The utility layer's own SharedPreferences file, on the application context.
 */
public class SPUtils {

    public static final String PREFS_NAME = "sp_utils";

    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(CoreUtils.getContext());
        }
        return instance;
    }

    public void clear() {
        // apply empties the in-memory copy at once and writes the change to disk in the
        // background.
        preferences.edit().clear().apply();
    }
}
