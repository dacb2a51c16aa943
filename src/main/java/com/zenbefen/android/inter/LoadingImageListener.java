/*
 * A two-way callback for an image load; the resource type is chosen per call by the generic
 * method.
 */
package com.zenbefen.android.inter;

/**
 * Result of an image load: the loaded resource (a Bitmap from HGLImageLoader), or a failure.
 */
public interface LoadingImageListener {
    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
