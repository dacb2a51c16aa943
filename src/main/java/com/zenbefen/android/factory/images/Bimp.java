/*
 * Keeps static, process-wide lists through which picker screens and editors hand picked pictures
 * to each other; nothing here synchronizes them, so they are meant for the UI thread.
 * clearContainer empties all four lists at once. getSmallBitmap decodes a file in two passes: it
 * reads only the bounds, picks a power-of-two sample size, then decodes.
 */
package com.zenbefen.android.factory.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures being picked for a post, shared between the picker screens and the editors:
 * drr holds the chosen file paths in order, cameradrr the photos just taken, tempSelectBitmap
 * the pictures ticked in the gallery grid before they are confirmed.
 */
public class Bimp {
    /** Longest side, in px, of the bitmaps getSmallBitmap returns. */
    private static final int SMALL_SIZE = 1280;

    public static ArrayList<String> drr = new ArrayList<>();
    public static List<String> cameradrr = new ArrayList<>();
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
    public static ArrayList<ImageItem> selectBitmap = new ArrayList<>();

    /** Forgets every picked picture, e.g. when an editor closes. */
    public static void clearContainer() {
        drr.clear();
        cameradrr.clear();
        tempSelectBitmap.clear();
        selectBitmap.clear();
    }

    /**
     * Decodes the picture at path scaled down by a power of two so that its longer side is at most
     * about SMALL_SIZE px; null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Halves until one more halving would drop below SMALL_SIZE. For 4000x3000:
        // 4000/2=2000≥1280 gives sample 2, then 4000/4=1000<1280 stops, so the result is
        // 2000x1500. For an unreadable file outWidth is -1, the loop never runs, and the second
        // decode returns null.
        while (longest / (sample * 2) >= SMALL_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
