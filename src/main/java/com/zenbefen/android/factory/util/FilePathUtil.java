/*
 * Resolves the absolute path of the app's private files directory through the BaseApplication
 * singleton, which must already be set.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Base directory of the app's own files.
 */
public class FilePathUtil {

    /** The app's private files directory (holds e.g. the mini-app packages under uniapp/). */
    public static String getBaseAppPath() {
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }
}
