/*
 * Reports whether an activity's window has a display cutout, using the root window insets that API
 * 28 and later provide.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Display cutout (notch) detection.
 */
public class NotchScreenUtil {

    /**
     * True when the activity's window reports a display cutout (API 28+); false for other
     * contexts, older systems or a window not attached yet.
     */
    public static boolean hasNotch(Context context) {
        // Only an Activity has a window to ask. Before API 28 there is no cutout API, so the
        // answer is false.
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        // This is null until the decor view is attached, so calling too early in the lifecycle
        // gives false.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
