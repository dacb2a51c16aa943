/*
 * Callback VideoPlayerBase fires when its engine reports completion.
 */
package com.zenbefen.android.factory.player;

/**
 * The player view finished the current video.
 */
public interface OnCompletionListener {
    void onComplement();
}
