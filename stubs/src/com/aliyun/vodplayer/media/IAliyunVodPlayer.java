/*
 * Declares only these listeners and enums; the real interface has more of both, mirror modes among
 * them.
 */
package com.aliyun.vodplayer.media;

/**
 * Stand-in for the Aliyun VOD player's IAliyunVodPlayer: its listener types and setting enums.
 */
public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Stopped
    }

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT, VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    enum VideoRotate {
        ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
    }

    enum VideoMirrorMode {
        VIDEO_MIRROR_MODE_NONE
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(int code, int extra, String msg);
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }
}
