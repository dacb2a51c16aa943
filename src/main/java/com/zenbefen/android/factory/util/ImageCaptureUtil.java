/*
 * Prepares camera capture: it picks a writable picture directory, then builds an
 * ACTION_IMAGE_CAPTURE intent whose output URI points at a file in it, so the camera app writes
 * the photo straight into storage this app owns. The path getPicSavePath returns fits the dir
 * parameter of getCaptureIntent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Taking a photo with the camera app into a file of this app.
 */
public class ImageCaptureUtil {

    /** Directory (ending with "/") the photos are written to; created when missing. */
    public static String getPicSavePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Camera intent writing the photo to dir + name. The file is handed over through the app's
     * FileProvider ("<package>.fileprovider"), or as a file URI when none is declared.
     */
    public static Intent getCaptureIntent(Context context, String dir, String name) {
        File file = new File(dir, name);
        Uri uri;
        try {
            // getUriForFile throws IllegalArgumentException when no provider has this authority or
            // its paths do not cover the file, and the catch then falls back to a plain file URI.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            Log.w("ImageCaptureUtil", "no FileProvider, using a file URI", e);
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write through a content URI it could not otherwise
        // open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
