/*
 * The engine contract VideoPlayerBase drives. The caller sets a URL, plays, pauses and seeks,
 * reads position and length, and receives prepared, error, buffering and completion events through
 * the VideoPlayerListener it registers. VideoPlayer.getVideoView chooses the implementation.
 */
package com.zenbefen.android.factory.player;

import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;

/**
 * A video engine shown as a view. Times are milliseconds.
 */
public interface IVideoPlayer {
    void play();

    void onpause();

    void onresume();

    void onstop();

    void onDestroy();

    void setPlayerListener(VideoPlayerListener listener);

    /**
     * Length of the video, 0 (or less) when unknown, e.g. a live stream.
     */
    long getTime();

    long getCurrentPos();

    String getUrl();

    void setUrl(String url);

    /**
     * VideoPlayerBase only seeks when getTime is positive, passing a time scaled from its seek
     * bar.
     */
    boolean seek(long position);

    /**
     * 0 for the MediaPlayer engine.
     */
    int getPlayerType();

    boolean isplay();

    View getView();

    void captureScreen(VideoPlayerUtil.ICaptureCallBack callBack);

    void setLive(boolean isLive);

    void setParams(ViewGroup.LayoutParams params);

    int getVideoWidth();

    int getVideoHeight();

    int getVideoRealityWidth();

    int getVideoRealityHeight();

    void setVolumeMuteMode(boolean isMute);

    /**
     * The position to start from when the video is next prepared.
     */
    void saveToBackVideoDuration(int duration);

    void setShowCenterCrop(boolean isShow);

    void setLooping(boolean isLoop);
}
