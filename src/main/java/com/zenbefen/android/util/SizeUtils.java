/*
 * Converts dp to pixels with the display density of the application context, or of the system when
 * no context is set.
 */
package com.zenbefen.android.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to px from the display metrics.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        DisplayMetrics metrics = CoreUtils.getContext() != null
                ? CoreUtils.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * metrics.density + 0.5f);
    }
}
