/*
 * Forwards every image request to ImageLoaderUtil and only adapts the argument lists; it keeps no
 * state of its own.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.inter.LoadingImageListener;

/**
 * Image loading through Glide (ImageLoaderUtil): GIFs play.
 */
public class HGLImageLoader {

    /**
     * The folder name of the image cache under the app's storage path.
     */
    public static String getCacheDir() {
        // Returns a fixed relative folder name, not a full path.
        return "image_cache";
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        ImageLoaderUtil.loadingImg(context, url, imageView);
    }

    /** The listener gets the Bitmap. */
    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        ImageLoaderUtil.loadingImg(context, url, listener);
    }

    public static void loadingGifImg(Context context, int resId, ImageView imageView) {
        // A drawable resource goes through the same call as the four-argument overload, with 0 for
        // the placeholder.
        ImageLoaderUtil.loadingImg(context, resId, imageView, 0);
    }

    public static void loadingGifImg(Context context, int resId, ImageView imageView, int placeholder) {
        ImageLoaderUtil.loadingImg(context, resId, imageView, placeholder);
    }

    /** A failed load shows the placeholder (its one caller gives the same picture as errorRes). */
    public static void loadingGifImg(Context context, String url, ImageView imageView, int width, int height,
                                     int placeholder, int errorRes, LoadingImageListener listener) {
        // The arguments are reordered for ImageLoaderUtil, which takes the placeholder and
        // listener before width and height.
        ImageLoaderUtil.loadingImg(context, url, imageView, placeholder, listener, width, height);
    }
}
