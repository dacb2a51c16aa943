/*
 * Callback that receives the page position, the loaded PhotoView and its placeholder view once a
 * gallery picture is ready.
 */
package com.zenbefen.android.factory.callbacks;

import android.widget.ImageView;

import com.zenbefen.android.widget.fimg.zoom.PhotoView;

/**
 * Told when the picture of a gallery page has loaded and its placeholder is sized.
 */
public interface ITujiItemCallback {
    void callback(int position, PhotoView img, ImageView emptyView);
}
