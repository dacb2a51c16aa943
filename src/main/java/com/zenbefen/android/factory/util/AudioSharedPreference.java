/*
 * Process-wide holder of one private SharedPreferences file for audio playback state. Callers take
 * the single instance and write key/value pairs into it, and each write is applied asynchronously.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * State of the playing news audio (url, name, time, progress), kept in its own preferences file.
 */
public class AudioSharedPreference {

    private static final String NAME = "audio_shared_preference";

    private static AudioSharedPreference instance;

    private final SharedPreferences preferences;

    private AudioSharedPreference(Context context) {
        // The application context is kept rather than the caller's, so the long-lived singleton
        // does not hold on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AudioSharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AudioSharedPreference(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background. No
        // success result reaches the caller.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
