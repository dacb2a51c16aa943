/*
 * Receives PhotoView's request to hide the controls around the image.
 */
package com.zenbefen.android.widget.fimg.interfaces;

/**
 * A single tap on a PhotoView asked for the surrounding controls to be hidden.
 */
public interface OnImageViewHideListener {
    void hide();
}
