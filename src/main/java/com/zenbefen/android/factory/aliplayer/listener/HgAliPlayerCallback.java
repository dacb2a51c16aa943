/*
 * Result of one start request: playback started, a general error, or an error tied to the stream.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;

/**
 * Answer to HgAliPlayer.onStartPlay.
 */
public interface HgAliPlayerCallback {
    void onPlayStart();

    void onError(HgAliPlayerError error);

    void onStreamError(HgAliPlayerError error);
}
