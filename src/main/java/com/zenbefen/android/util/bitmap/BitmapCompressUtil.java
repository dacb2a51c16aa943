/*
 * Prepares photos for upload or sharing: getSmallBitmap decodes a file at reduced size,
 * readPictureDegree and rotateBitmap turn it upright from its EXIF orientation, and saveBitmapToSD
 * writes the result as JPEG and reports through ISaveImageListener. The steps are independent
 * static calls that a caller chains in that order.
 */
package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zenbefen.android.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinking, turning and saving photos before upload or share.
 */
public class BitmapCompressUtil {

    private static final String TAG = "BitmapCompressUtil";
    /** Photos are sampled down to about this size on their longer side. */
    private static final int MAX_SIDE = 1280;

    /**
     * Told exactly once per save call: success with the path, or failed.
     */
    public interface ISaveImageListener {
        void success(String path);

        void failed();
    }

    /**
     * Decodes the image at path sampled down so that its longer side is near MAX_SIDE; null when
     * the file is not an image.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample while the halved size would still reach MAX_SIDE: a 4000 by 3000
        // photo stops at sample 2 and decodes at about 2000 by 1500. A file that is not an image
        // reports a size of -1, so the sample stays 1 and the second decode returns null.
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The rotation stored in the photo's EXIF data: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also land here and are treated as upright.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // Unreadable or non-image files count as upright.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Returns a new, filtered, rotated bitmap; the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG (quality 80) to path, replacing the file, and reports the path.
     */
    public static void saveBitmapToSD(String path, Bitmap bitmap, ISaveImageListener listener) {
        if (bitmap == null || path == null) {
            if (listener != null) {
                listener.failed();
            }
            return;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; a folder that could not be made shows up as an
            // IOException when the stream opens.
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.e(TAG, "save failed: " + e);
            if (listener != null) {
                listener.failed();
            }
            return;
        }
        if (listener != null) {
            listener.success(path);
        }
    }
}
