package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for LiteAV's on-demand player. The native player is not here, so startPlay plays
 * nothing and returns an error code, no play event or progress is ever sent, and isPlaying stays
 * false.
 */
public class TXVodPlayer {

    private static final String TAG = "TXVodPlayer";

    private final Context context;
    /**
     * Render mode, rotation, view and listener are only stored and never read here, unlike
     * LiteAV's player, which renders into that view with them.
     */
    private int renderMode;
    private int renderRotation;
    private TXCloudVideoView playerView;
    private ITXVodPlayListener listener;

    public TXVodPlayer(Context context) {
        this.context = context;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        Log.d(TAG, "no on-demand player here, not playing " + url);
        return -1;
    }

    public void resume() {
    }

    public void pause() {
    }

    public int stopPlay(boolean clearLastFrame) {
        return 0;
    }

    public void seek(int seconds) {
    }

    public boolean isPlaying() {
        return false;
    }
}
