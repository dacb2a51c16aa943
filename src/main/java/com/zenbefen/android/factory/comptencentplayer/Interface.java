/*
 * Holder of the interfaces the live screens program against. A player gets a view, starts from an
 * address with a TencentLiveCallback for the start result, and reports later state to its
 * TencentLivePlayListener with TencentLivePlayInfo. A pusher starts to a push address, exposes
 * camera, beauty, mirror, flash and audio controls, and has its own preview view. The screens call
 * only these interfaces.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

/**
 * The contracts between the live screens and the Tencent player/pusher implementations, which
 * are loaded by class name.
 */
public class Interface {

    /**
     * Plays a live stream (isLivePlay) or a VOD/replay address.
     */
    public interface TencentLivePlayer {
        void initView();

        /**
         * The start result arrives on callBack (onSuccess or onError); later playback state goes
         * to the listener set by setLivePlayListener.
         */
        void onStartPlay(String path, TencentLiveCallback callBack);

        void onResumePlay();

        void onPausePlay();

        void onStopPlay();

        void releasePlay();

        void setPlayType(int type);

        /**
         * The flag chooses between the two render modes the implementation offers.
         */
        void setRenderMode(boolean flag);

        void setRenderRotation(int type);

        void tryPaly();

        /**
         * Jumps to the given position; the unit follows the implementation's progress reports.
         */
        void seekTo(int time);

        boolean isPlaying();

        /**
         * The view the screen must place in its layout to show the video.
         */
        View getPlayerView();

        void setLivePlayListener(TencentLivePlayListener liveListener);
    }

    /**
     * Pushes the camera and microphone to a live address.
     */
    public interface TencentLivePusher {
        void initView();

        /**
         * Start result goes to the callback's onSuccess/onError; stream errors after a successful
         * start go to its onStreamError.
         */
        void onStartPush(String pushUrl, String shareUrl, TencentLiveCallback tencentLiveCallback);

        void onResumePush();

        void onPausePush();

        void onStopPush();

        void releasePush();

        void setPushPauseImg(Bitmap bitmap);

        void switchCamera();

        /**
         * The dialogs here pass one level to all four ratios: 5 when beauty is on, 0 when off.
         */
        void beautyFilter(int grindRatio, int whitenRatio, int ruddyRatio, int beautyStyle);

        void setMirror(boolean isMirror);

        boolean isFrontCamera();

        void switchFlash();

        void setMute(boolean isMute);

        void startRecord();

        /**
         * Camera preview view to place in the host's layout.
         */
        View getPreviewView();

        void resumePreview();

        void pausePreview();

        void setHomeOrientation(int orientation);

        void setHostRenderRotation(int rotation);

        void setAudio(boolean isOpen);
    }

    /**
     * Playback state of a TencentLivePlayer; infos may be null where there is nothing to tell.
     */
    public interface TencentLivePlayListener {
        void onPlay(TencentLivePlayInfo infos);

        void onStop(TencentLivePlayInfo infos);

        void onPause(TencentLivePlayInfo infos);

        void onBuffer(TencentLivePlayInfo infos);

        void onError(TencentLivePlayInfo infos);

        void onCompletion(TencentLivePlayInfo infos);

        /**
         * Carries duration and current position in TencentLivePlayInfo; the replay dialog treats
         * both as milliseconds.
         */
        void onUpdateProgress(TencentLivePlayInfo infos);

        void onVideoSizeChange(TencentLivePlayInfo infos);
    }
}
