/*
 * Makes a fixed-size video thumbnail with the platform's ThumbnailUtils and saves it as a PNG
 * file, returning the bitmap so it can be shown at once.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Video thumbnails.
 */
public class MultiMediaUtil {

    /**
     * Writes a PNG thumbnail of the video, scaled and cropped to width x height, to outPath.
     * Null when the video gives no frame or the file cannot be written.
     */
    public static Bitmap getVideoThumbnail(String videoPath, String outPath, int width, int height) {
        // MINI_KIND asks for a small frame; it is scaled and centre-cropped next, so its size only
        // limits sharpness.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles frame once the scaled copy exists, so frame must not be
        // used after this line.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(frame, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        File file = new File(outPath);
        // Missing parent folders are created; if that fails, the write below fails and null is
        // returned.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Log.w("MultiMediaUtil", "thumbnail not written: " + outPath, e);
            // On a write failure the bitmap is dropped, so a returned thumbnail always has its
            // file.
            return null;
        }
        return thumbnail;
    }
}
