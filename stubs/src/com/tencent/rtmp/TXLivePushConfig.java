package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Stand-in for LiteAV's TXLivePushConfig: the pusher's settings, held as given.
 */
public class TXLivePushConfig {

    private int hardwareAcceleration;
    private boolean touchFocus;
    private boolean autoAdjustBitrate;
    private int maxVideoBitrate;
    private int minVideoBitrate;
    private int videoBitrate;
    private int homeOrientation;
    private int pauseFlag;
    private int beautyLevel;
    private int whiteningLevel;
    private int ruddyLevel;
    private int pauseTime;
    private int pauseFps;
    private Bitmap pauseImg;
    private boolean pureAudioPush;

    public void setHardwareAcceleration(int mode) {
        hardwareAcceleration = mode;
    }

    public void setTouchFocus(boolean enable) {
        touchFocus = enable;
    }

    public void setAutoAdjustBitrate(boolean enable) {
        autoAdjustBitrate = enable;
    }

    public void setMaxVideoBitrate(int kbps) {
        maxVideoBitrate = kbps;
    }

    public void setMinVideoBitrate(int kbps) {
        minVideoBitrate = kbps;
    }

    public void setVideoBitrate(int kbps) {
        videoBitrate = kbps;
    }

    public void setHomeOrientation(int orientation) {
        homeOrientation = orientation;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setBeautyFilter(int beauty, int whitening, int ruddy) {
        beautyLevel = beauty;
        whiteningLevel = whitening;
        ruddyLevel = ruddy;
    }

    public void setPauseImg(int time, int fps) {
        pauseTime = time;
        pauseFps = fps;
    }

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void enablePureAudioPush(boolean enable) {
        pureAudioPush = enable;
    }
}
