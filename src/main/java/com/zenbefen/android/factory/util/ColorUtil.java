/*
 * Lenient colour parsing that never throws: anything unreadable becomes Color.TRANSPARENT.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

/**
 * Colour strings to colour ints.
 */
public class ColorUtil {

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" (the "#" may be left out). An empty or malformed value gives
     * transparent.
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        String value = color.trim();
        if (!value.startsWith("#")) {
            // A bare "ff0000" becomes "#ff0000"; surrounding spaces were trimmed first.
            value = "#" + value;
        }
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            // The untrimmed input is logged, so the text shown is what the caller passed.
            Log.w("ColorUtil", "bad colour " + color);
            return Color.TRANSPARENT;
        }
    }
}
