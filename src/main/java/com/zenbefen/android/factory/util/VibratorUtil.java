/*
 * Vibrates the device once for the given number of milliseconds, and does nothing when there is no
 * activity or the device has no vibrator.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations.
 */
public class VibratorUtil {

    public static void Vibrate(Activity activity, long milliseconds) {
        if (activity == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
