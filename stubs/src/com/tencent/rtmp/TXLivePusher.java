package com.tencent.rtmp;

import android.content.Context;
import android.util.Log;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for LiteAV's live pusher. There is no native encoder or camera capture here, so the
 * preview stays empty, startPusher pushes nothing and answers false, no push event is ever sent,
 * and isPushing stays false.
 */
public class TXLivePusher {

    private static final String TAG = "TXLivePusher";

    private final Context context;
    private TXLivePushConfig config;
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private int videoQuality;
    private float micVolume = 1f;
    private boolean mirror;
    private boolean mute;
    private int renderRotation;

    public TXLivePusher(Context context) {
        this.context = context;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    /**
     * adjustBitrate and adjustResolution are ignored, while LiteAV adapts bitrate and resolution
     * by them.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        videoQuality = quality;
    }

    public void setMicVolume(float volume) {
        micVolume = volume;
    }

    public void setMirror(boolean enable) {
        mirror = enable;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public boolean startPusher(String url) {
        Log.d(TAG, "no live pusher here, not pushing to " + url);
        return false;
    }

    public void resumePusher() {
    }

    public void pausePusher() {
    }

    public void stopPusher() {
    }

    public void switchCamera() {
    }

    /**
     * All four values are dropped, while LiteAV applies them to the camera picture.
     */
    public void setBeautyFilter(int beauty, int whitening, int ruddy, int style) {
    }

    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isPushing() {
        return false;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }
}
