/*
 * Picks the app's external files folder when external storage is mounted and returns one, else its
 * internal files folder, so callers can append a file name straight to the returned path.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's file folder on external storage (its own files dir when that is not mounted), always
 * with a trailing separator, created when missing.
 */
public class StorageUtils {

    public static String getPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can still return null here, which the next check covers.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
