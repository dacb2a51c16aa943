package com.zenbefen.android.factory.util;

/**
 * Handed to the third-party video statistics with a video; the statistics SDK asks the player
 * through it. Nothing in this tree queries it.
 */
public interface GetVideoInfoListener {
}
