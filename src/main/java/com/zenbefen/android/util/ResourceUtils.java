/*
 * Looks up strings through a context, the application one by default, and sets a view's visibility
 * only when it differs from the current one.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.View;

/**
 * String lookups through the application context, and a null-safe visibility setter.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return getString(CoreUtils.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        // Without a context the lookup yields an empty string instead of throwing.
        if (context == null) {
            return "";
        }
        return context.getString(resId);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
