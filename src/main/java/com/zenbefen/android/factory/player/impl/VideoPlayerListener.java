/*
 * Callback set through which a player engine reports its lifecycle and progress to its host; only
 * the error, info and buffering events say which engine sent them.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * Events of an IVideoPlayer engine. vid names the engine that sent them (e.g. "NORMAL").
 */
public interface VideoPlayerListener {
    void prepared();

    void getVideoSize(int videoWidth, int videoHeight);

    void error(String vid, int what, int extra);

    void info(String vid, int what, int extra);

    void completed();

    void seekCompleted();

    /**
     * percent of the stream buffered so far.
     */
    void buffered(String vid, int percent);

    void close();
}
