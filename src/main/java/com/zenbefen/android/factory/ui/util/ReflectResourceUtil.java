/*
 * Thin wrappers over Resources.getIdentifier for raw and drawable names in the app's own package.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Looks up resource ids by name at run time; 0 means no such resource.
 */
public class ReflectResourceUtil {

    public static int getRawId(Context context, String name) {
        return getId(context, name, "raw");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        // A null context or a null or empty name returns 0 without any lookup, the same value
        // getIdentifier gives when nothing is found.
        if (context == null || name == null || name.length() == 0) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
