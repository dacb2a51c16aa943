package com.aliyun.vodplayer.media;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Aliyun VOD player. Its native decoder is not here, so prepareAsync prepares
 * nothing: the player stays Idle (Stopped after stop), start and pause change nothing, no
 * listener is ever called, and position and duration stay 0.
 */
public class AliyunVodPlayer {

    private static final String TAG = "AliyunVodPlayer";

    private final Context context;
    private IAliyunVodPlayer.PlayerState state = IAliyunVodPlayer.PlayerState.Idle;
    private SurfaceHolder display;
    private Surface surface;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnInfoListener onInfoListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private boolean autoPlay;
    private boolean circlePlay;
    private IAliyunVodPlayer.VideoScalingMode scalingMode;
    private IAliyunVodPlayer.VideoRotate rotate;
    private IAliyunVodPlayer.VideoMirrorMode mirrorMode;
    private boolean mute;
    private int volume;

    public AliyunVodPlayer(Context context) {
        this.context = context;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void surfaceChanged() {
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnInfoListener(IAliyunVodPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode mode) {
        scalingMode = mode;
    }

    public void setRenderRotate(IAliyunVodPlayer.VideoRotate rotate) {
        this.rotate = rotate;
    }

    public void setRenderMirrorMode(IAliyunVodPlayer.VideoMirrorMode mode) {
        mirrorMode = mode;
    }

    public void prepareAsync(AliyunLocalSource source) {
        Log.d(TAG, "no VOD player here, source not prepared");
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
        state = IAliyunVodPlayer.PlayerState.Stopped;
    }

    public void release() {
        state = IAliyunVodPlayer.PlayerState.Idle;
    }

    public void replay() {
    }

    public void seekTo(int position) {
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void setMuteMode(boolean mute) {
        this.mute = mute;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
