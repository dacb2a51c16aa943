/*
 * Detects two vendor systems: Flyme by a case-insensitive match in the build display string, and
 * MIUI by a non-empty system property read by reflection from the hidden SystemProperties class.
 */
package com.zenbefen.android.factory.util.system;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system the phone runs (their status bars take special calls).
 */
public class SystemUtils {

    /** Meizu's Flyme. */
    public static boolean isFlymeOS() {
        String display = Build.DISPLAY;
        // Lower-cased first, so Flyme and FLYME both match.
        return display != null && display.toLowerCase().contains("flyme");
    }

    /** Xiaomi's MIUI (it sets ro.miui.ui.version.name). */
    public static boolean isMIUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any reflection failure counts as a missing property, so isMIUI then returns false.
            return null;
        }
    }
}
