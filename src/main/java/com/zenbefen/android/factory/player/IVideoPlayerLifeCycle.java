/*
 * Lifecycle callbacks a host screen forwards to its player view.
 */
package com.zenbefen.android.factory.player;

/**
 * A player view that follows its screen's lifecycle.
 */
public interface IVideoPlayerLifeCycle {
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
