/*
 * Receives PhotoView's request to show the controls around the image again.
 */
package com.zenbefen.android.widget.fimg.interfaces;

/**
 * A single tap on a PhotoView asked for the surrounding controls to be shown.
 */
public interface OnImageViewShowListener {
    void show();
}
