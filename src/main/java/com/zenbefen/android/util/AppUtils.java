/*
 * Reads this app's version name from the package manager, using the context that CoreUtils
 * supplies.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    /** The versionName of this app's package, "" when it cannot be read. */
    public static String getAppVersionName() {
        Context context = CoreUtils.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
