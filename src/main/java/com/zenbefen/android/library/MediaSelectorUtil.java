/*
 * Holds one image loader in a static field; each call replaces the previous loader for the whole
 * process.
 */
package com.zenbefen.android.library;

import com.guoxiaoxing.phoenix.core.listener.ImageLoader;

/**
 * Set-up of the media picker: the picker shows its thumbnails through the image loader the app
 * hands in here.
 */
public class MediaSelectorUtil {

    private static ImageLoader imageLoader;

    public static void initWithImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }
}
