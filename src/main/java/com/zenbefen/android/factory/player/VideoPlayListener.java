/*
 * Host callbacks for player controls. The player's back button, close button and engine close all
 * map to back().
 */
package com.zenbefen.android.factory.player;

/**
 * Actions from a player view's own controls that the hosting screen handles.
 */
public interface VideoPlayListener {
    void back();

    void share();

    void comment();

    void finish();

    void fullScreen();

    /**
     * The player asks the host to (re)load this address, e.g. after a retry.
     */
    void loadVideoUrl(String url);
}
