/*
 * Passes an item's image to the shared image loader for the apps module, so callers holding a
 * possibly null ImageData need no check of their own.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Image helper of the apps (service hall) module.
 */
public class MXUAppUtils {

    /** Loads the picture at the given size with the placeholder shown until then. */
    public static void loadImage(Context context, ImageData image, ImageView imageView, int width, int height,
                                 int placeHolder) {
        // A null image is passed on as an empty URL instead of returning early, so the loader call
        // always happens with the given placeholder and size.
        ImageLoaderUtil.loadingImg(context, image == null ? "" : image.url, imageView, placeHolder, width, height);
    }
}
