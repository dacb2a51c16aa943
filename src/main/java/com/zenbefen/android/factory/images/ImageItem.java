/*
 * A gallery picture record; it is Serializable so it can travel in intents and bundles, and
 * AlbumHelper sets thumbnailPath equal to imagePath.
 */
package com.zenbefen.android.factory.images;

import java.io.Serializable;

/**
 * One picture of the phone's gallery.
 */
public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    /**
     * Starts false for every picture read from the gallery.
     */
    public boolean isSelected = false;

    public String getImagePath() {
        return imagePath;
    }
}
