/*
 * Declares the operations a player wrapper offers: a lifecycle from initView through start, pause,
 * resume, stop and release, plus seeking, volume, display modes and access to its view. The start
 * result comes back through the callback given to onStartPlay, ongoing state through the listener
 * set with setPlayListener.
 */
package com.zenbefen.android.factory.aliplayer.base;

import android.view.SurfaceView;
import android.view.View;

import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

/**
 * A player on the Aliyun VOD SDK, shown as a view.
 */
public interface HgAliPlayer {
    void initView();

    void onStartPlay(String url, HgAliPlayerCallback playerCallback);

    void onResumePlay();

    void onPausePlay();

    void onStopPlay();

    void releasePlay();

    void tryPlay();

    boolean isPlaying();

    void setScaleMode(int mode);

    void setRotateMode(int mode);

    void seekTo(int second);

    void setMute(boolean mute);

    void setVolume(int volume);

    View getPlayerView();

    void setPlayListener(HgAliPlayListener playListener);

    void changeSurface(SurfaceView newPlayerView);
}
