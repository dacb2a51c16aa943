package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the Phoenix media picker's ImageLoader: the app hands one in so the picker loads
 * thumbnails through the app's own image loader.
 */
public interface ImageLoader {

    void loadImage(Context context, ImageView imageView, String path, int type);
}
