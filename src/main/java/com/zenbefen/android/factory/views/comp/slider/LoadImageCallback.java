/*
 * Called by the slider once per page while it builds its pages.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills the page of a slider at the given index (its image, its tap).
 */
public interface LoadImageCallback {
    void loadImage(int index, SliderImageViewItem view);
}
