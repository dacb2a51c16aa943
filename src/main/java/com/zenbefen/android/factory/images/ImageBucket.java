/*
 * A mutable folder record that AlbumHelper fills, adding to imageList and raising count together.
 */
package com.zenbefen.android.factory.images;

import java.util.ArrayList;
import java.util.List;

/**
 * A gallery folder: its name and pictures.
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList = new ArrayList<>();
}
