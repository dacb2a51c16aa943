/*
 * Clears the stored sign-in token from a private SharedPreferences file.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the microblog (Weibo) sign-in token of this app.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /** Forgets the stored token (unbinding the account). */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // clear() removes every key in that preferences file, not just the token. apply() writes
        // in the background without blocking the caller.
        preferences.edit().clear().apply();
    }
}
