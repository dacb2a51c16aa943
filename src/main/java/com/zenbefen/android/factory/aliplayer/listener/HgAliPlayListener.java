/*
 * Callbacks a player reports to during playback: one per state change carrying duration and
 * position, and onError carrying an HgAliPlayerError instead.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;

/**
 * Playback state of an HgAliPlayer; info is null where there is nothing to tell.
 */
public interface HgAliPlayListener {
    void onPlay(HgAliPlayerInfo info);

    void onPause(HgAliPlayerInfo info);

    void onStop(HgAliPlayerInfo info);

    void onCompletion(HgAliPlayerInfo info);

    void onUpdateProgress(HgAliPlayerInfo info);

    void onError(HgAliPlayerError error);
}
