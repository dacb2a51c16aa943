/*
 * Wraps the private app_settings preferences in a lazily created singleton bound to the
 * application context, with typed put and get overloads. Writes use apply, so reads see a new
 * value at once while the disk write happens later.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings, kept in one SharedPreferences file. A null String value removes
 * the key.
 */
public class SharedPreferenceService {

    public static final String PREFS_NAME = "app_settings";

    private static SharedPreferenceService instance;
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later context arguments are ignored. The
            // application context is preferred so the singleton does not keep an activity alive.
            instance = new SharedPreferenceService(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String get(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            // Reached when the key holds another type: a value stored with put(key, 5) comes back
            // as "5".
            return String.valueOf(preferences.getAll().get(key));
        }
    }

    public boolean get(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            // A key holding a non-boolean value gives the default instead of throwing.
            return defValue;
        }
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
