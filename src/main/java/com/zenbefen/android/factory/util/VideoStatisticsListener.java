/*
 * Callbacks a player makes over a video's life, from init and preparing through play, pause,
 * resume and state changes, ending with destoty.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

/**
 * Player events forwarded to the third-party video statistics.
 */
public interface VideoStatisticsListener {
    void init(ThirdVideoStatisticsBean video, GetVideoInfoListener infoListener);

    void beginPreparing();

    void endPreparing(ThirdVideoStatisticsBean video);

    void endPlay();

    void pause();

    void resume();

    void onStateChanged(int playState);

    void destoty();
}
