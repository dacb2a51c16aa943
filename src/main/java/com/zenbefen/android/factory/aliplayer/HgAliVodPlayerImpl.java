/*
 * Wraps the Aliyun on-demand player behind the HgAliPlayer interface, drawing into a SurfaceView
 * and reporting to a play listener and a player callback. The constructor creates the player,
 * binds it to the view's holder and registers this instance as its listener. onStartPlay builds a
 * local source from the URL and prepares it asynchronously with auto-play on, so the first-frame
 * callback is what starts the one-second progress timer and reports start and playing. Each timer
 * tick polls position and duration unless a seek is pending, then re-arms itself. Errors are
 * retried by re-preparing the stored source before they are mapped to code 0 or 1 and reported.
 */
package com.zenbefen.android.factory.aliplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alivc.player.AliyunErrorCode;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayerConstant;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

import java.lang.ref.WeakReference;

/**
 * initPlayConfig registers this instance as the player's completion, error, prepared and info
 * listener, so those four callbacks arrive on the methods below.
 */
public class HgAliVodPlayerImpl implements HgAliPlayer, IAliyunVodPlayer.OnCompletionListener, IAliyunVodPlayer
        .OnErrorListener, IAliyunVodPlayer.OnPreparedListener, IAliyunVodPlayer.OnInfoListener {
    private static final String TAG = "HgAliVodPlayerImpl";
    /**
     * Null after releasePlay; almost every method checks for null first, but changeSurface needs a
     * live player.
     */
    private AliyunVodPlayer mAliyunVodPlayer;
    /**
     * Created with the instance and set to null by releasePlay; the timer helpers check for null,
     * so no ticks are scheduled after release.
     */
    private ProgressUpdateTimer mProgressUpdateTimer = new ProgressUpdateTimer(this);
    private SurfaceView mPlayerView;
    private Context mContext;
    private HgAliPlayListener playListener;
    private HgAliPlayerCallback playerCallback;
    /**
     * Last position polled by the timer, reset to 0 by onStartPlay; reTry seeks back to it.
     */
    private int currentPosition;
    /**
     * When true, seekTo is ignored and reTry re-prepares without seeking.
     */
    private boolean isLivePlay;
    /**
     * Set by seekTo and cleared on seek completion, on completion and on retries; while set, the
     * timer skips polling, so a position from before the seek is not reported.
     */
    private boolean inSeek = false;
    /**
     * Counts delayed retries in onError; once it reaches 3, errors are reported instead of
     * retried.
     */
    private int retryCount = 0;
    /**
     * Built in onStartPlay and reused by reTry to re-prepare the same source.
     */
    private AliyunLocalSource localSource;
    /**
     * Parsed by isLocalSource for its scheme.
     */
    private String playUrl;

    /**
     * initView runs at once, so the player exists and is bound to the view when the constructor
     * returns.
     */
    public HgAliVodPlayerImpl(Context context, SurfaceView playerView, boolean isLivePlay) {
        mContext = context;
        this.isLivePlay = isLivePlay;
        mPlayerView = playerView;
        initView();
    }

    @Override
    public void initView() {
        mAliyunVodPlayer = new AliyunVodPlayer(mContext);

        // Binding now and again in surfaceCreated gives the player the surface whether or not it
        // already exists.
        mAliyunVodPlayer.setDisplay(mPlayerView.getHolder());
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                // The callback can fire after releasePlay has nulled the player.
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " , " + " width = " + width
                        + " , height = " + height);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });
        initPlayConfig();
    }

    private void initPlayConfig() {
        mAliyunVodPlayer.setOnCompletionListener(this);
        mAliyunVodPlayer.setOnErrorListener(this);
        mAliyunVodPlayer.setOnPreparedListener(this);
        mAliyunVodPlayer.setOnInfoListener(this);
        // Start is reported on the first frame rather than in onPrepared, so the timer and
        // onPlayStart/onPlay begin only once the player signals its first frame.
        mAliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                startProgressUpdateTimer();
                resultStart();
                resultPlaying();
            }
        });
        mAliyunVodPlayer.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                inSeek = false;
            }
        });
        // With auto-play, prepareAsync alone starts playback, which is why onPrepared does nothing
        // further.
        mAliyunVodPlayer.setAutoPlay(true);
        mAliyunVodPlayer.setCirclePlay(false);
        mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
        mAliyunVodPlayer.setRenderMirrorMode(IAliyunVodPlayer.VideoMirrorMode.VIDEO_MIRROR_MODE_NONE);
    }

    @Override
    public void onStartPlay(String url, HgAliPlayerCallback playerCallback) {
        Log.d(TAG, "onStartPlay:" + url);
        this.playerCallback = playerCallback;
        this.playUrl = url;
        currentPosition = 0;
        if (mAliyunVodPlayer == null) {
            return;
        }

        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(url);
        localSource = alsb.build();
        // Asynchronous: failures arrive through onError, which may retry up to three times.
        mAliyunVodPlayer.prepareAsync(localSource);
    }

    @Override
    public void onResumePlay() {
        Log.d(TAG, "onResumePlay");
        resumePlayerState();
        resultPlaying();
    }

    @Override
    public void onPausePlay() {
        Log.d(TAG, "onPausePlay");
        pause();
        resultPause();
    }

    @Override
    public void onStopPlay() {
        Log.d(TAG, "onStopPlay");
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.stop();
        }
        resultStop();
    }

    @Override
    public void releasePlay() {
        Log.d(TAG, "releasePlay");
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.release();
            mPlayerView = null;
            mAliyunVodPlayer = null;
        }
        stopProgressUpdateTimer();
        mProgressUpdateTimer = null;
    }

    @Override
    public void tryPlay() {
        Log.d(TAG, "tryPlay");
        reTry();
    }

    /**
     * Only Paused or Prepared players are started; any other state is left alone.
     */
    private void start() {
        if (mAliyunVodPlayer == null) {
            return;
        }
        IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayer.getPlayerState();
        if (playerState == IAliyunVodPlayer.PlayerState.Paused || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
            mAliyunVodPlayer.start();
        }
    }

    private void pause() {
        if (mAliyunVodPlayer == null) return;
        if (mAliyunVodPlayer.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            mAliyunVodPlayer.pause();
        }
    }

    /**
     * A paused local source is re-prepared through reTry, which seeks back to currentPosition for
     * on-demand play, instead of being started in place.
     */
    private void resumePlayerState() {
        if (mAliyunVodPlayer == null) return;
        IAliyunVodPlayer.PlayerState state = mAliyunVodPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused) {
            if (isLocalSource()) {
                reTry();
            } else {
                start();
            }
        }
    }

    /**
     * This re-prepares the last source and, for on-demand play, seeks back to the last polled
     * position. That position is the last one read while playing, and it is in the player's own
     * unit, not seconds.
     */
    private void reTry() {
        inSeek = false;
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.prepareAsync(localSource);
            if (!isLivePlay) {
                mAliyunVodPlayer.seekTo(currentPosition);
            }
        }
    }

    /**
     * Restarts through the player's own replay; unlike reTry, it does not use the stored source or
     * position.
     */
    public void rePlay() {
        inSeek = false;
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.replay();
        }
    }

    private boolean isLocalSource() {
        if ("vidsts".equals(HgAliPlayerConstant.PLAY_PARAM_TYPE)) {
            return false;
        }
        String playScheme = null;
        if ("localSource".equals(HgAliPlayerConstant.PLAY_PARAM_TYPE)) {
            playScheme = Uri.parse(playUrl).getScheme();
        }
        return playScheme == null ? true : false;
    }

    private int getCurrentPosition() {
        // The position is read only while playing, otherwise the last polled position is kept. A
        // paused player therefore keeps its position in currentPosition on the next tick.
        if (mAliyunVodPlayer != null && mAliyunVodPlayer.isPlaying()) {
            // The player's long position is narrowed to int.
            return (int) mAliyunVodPlayer.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public boolean isPlaying() {
        if (mAliyunVodPlayer != null) {
            return mAliyunVodPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void setScaleMode(int mode) {
        Log.d(TAG, "setScaleMode:" + mode);
        if (mAliyunVodPlayer != null) {
            switch (mode) {
                case 0:
                    mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode
                            .VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    break;
                case 1:
                    mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode
                            .VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    break;
                default:
                    mAliyunVodPlayer.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode
                            .VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
                    break;
            }
        }
    }

    @Override
    public void setRotateMode(int mode) {
        Log.d(TAG, "setRotateMode:" + mode);
        if (mAliyunVodPlayer != null) {
            switch (mode) {
                case 0:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_0);
                    break;
                case 1:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_90);
                    break;
                case 2:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_180);
                    break;
                case 3:
                    mAliyunVodPlayer.setRenderRotate(IAliyunVodPlayer.VideoRotate.ROTATE_270);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void seekTo(int second) {
        Log.d(TAG, "seekTo:" + second);
        if (mAliyunVodPlayer != null && !isLivePlay) {
            inSeek = true;
            mAliyunVodPlayer.seekTo(second * 1000);
            mAliyunVodPlayer.start();
        }
    }

    @Override
    public void setMute(boolean mute) {
        Log.d(TAG, "setMute:" + mute);
        if (mAliyunVodPlayer != null) {
            mAliyunVodPlayer.setMuteMode(mute);
        }
    }

    @Override
    public void setVolume(int volume) {
        Log.d(TAG, "setVolume:" + volume);
        // The parameter is an int, so only 0 and 1 pass this check; other values are ignored.
        if (mAliyunVodPlayer != null && volume >= 0 && volume <= 1) {
            mAliyunVodPlayer.setVolume(volume);
        }
    }

    @Override
    public View getPlayerView() {
        // After releasePlay the view is null, so this builds a new view and a new player on it.
        if (mPlayerView == null) {
            mPlayerView = new SurfaceView(mContext);
            // initView replaces mAliyunVodPlayer with a new player wired to the new view; that
            // player has no source until onStartPlay runs.
            initView();
        }
        return mPlayerView;
    }

    @Override
    public void setPlayListener(HgAliPlayListener playListener) {
        this.playListener = playListener;
    }

    @Override
    public void changeSurface(SurfaceView newPlayerView) {
        mPlayerView = newPlayerView;
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceCreated = surfaceHolder = " + surfaceHolder);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.setDisplay(surfaceHolder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.d(TAG, " surfaceChanged surfaceHolder = " + surfaceHolder + " , " + " width = " + width
                        + " , height = " + height);
                if (mAliyunVodPlayer != null) {
                    mAliyunVodPlayer.surfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Log.d(TAG, " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });
        // If the surface is created later, the callback above rebinds it through setDisplay.
        mAliyunVodPlayer.setSurface(mPlayerView.getHolder().getSurface());
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "onCompletion");
        inSeek = false;
        stopProgressUpdateTimer();
        if (playListener != null) {
            playListener.onCompletion(null);
        }
    }

    @Override
    public void onError(int code, int extra, String msg) {
        Log.d(TAG, "onError:" + msg);
        if (retryCount < 3) {
            retryCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reTry();
                }
            }, 500);
            return;
        }

        stopProgressUpdateTimer();
        resultError(code, msg);
        if (playerCallback != null) {
            playerCallback.onError(new HgAliPlayerError(code, msg));
        }
    }

    @Override
    public void onInfo(int i, int i1) {

    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "onPrepared");
        if (mAliyunVodPlayer == null) {
            return;
        }
    }

    /**
     * 当前进度返回
     */
    private void resultUpdateProgress(int currentPosition, int duration) {
        if (playListener != null) {
            HgAliPlayerInfo playerInfo = new HgAliPlayerInfo();
            playerInfo.setDuration(duration);
            playerInfo.setCurrentPosition(currentPosition);
            playListener.onUpdateProgress(playerInfo);
        }
    }

    /**
     * resultStart goes to playerCallback, while resultPlaying, resultPause, resultStop and
     * resultUpdateProgress go to playListener.
     */
    private void resultStart() {
        if (playerCallback != null) {
            playerCallback.onPlayStart();
        }
    }

    private void resultPlaying() {
        if (playListener != null) {
            playListener.onPlay(null);
        }
    }

    private void resultPause() {
        if (playListener != null) {
            playListener.onPause(null);
        }
    }

    private void resultStop() {
        if (playListener != null) {
            playListener.onStop(null);
        }
    }

    //    0  网络异常
    //1  无法解码
    private void resultError(int errorType, String errorMsg) {
        // Codes in neither list keep their original value, e.g. ALIVC_ERR_NO_NETWORK becomes 0 and
        // an unlisted code passes through unchanged. Decode-type codes also notify
        // playerCallback.onStreamError. Nothing at all is sent when playListener is null,
        // onStreamError included.
        Log.d(TAG, "resultError:" + errorMsg);
        if (playListener != null) {
            HgAliPlayerError playerError = new HgAliPlayerError();
            if (errorType == AliyunErrorCode.ALIVC_ERROR_LOADING_TIMEOUT.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERROR_REQUEST_DATA_ERROR.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_NO_NETWORK.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_LOADING_FAILED.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERROR_NO_INPUTFILE.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_READ_DATA_FAILED.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_UNKNOWN.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_INVALID_PARAM.getCode()) {
                errorType = 0;
            } else if (errorType == AliyunErrorCode.ALIVC_ERROR_DECODE_FAILED.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_MEDIA_UNSUPPORTED.getCode()
                    || errorType == AliyunErrorCode.ALIVC_ERR_NO_SUPPORT_CODEC.getCode()) {
                errorType = 1;
                if (playerCallback != null) {
                    playerCallback.onStreamError(playerError);
                }
            }
            playerError.setCode(errorType);
            playerError.setMessage(errorMsg);

            if (playListener != null) {
                playListener.onError(playerError);
            }
        }
    }

    /**
     * 当前的播放位置
     */
    private void handleProgressUpdateMessage(Message message) {
        // During a seek no progress is reported, but the timer is re-armed in every case, so
        // polling continues once per second until stopProgressUpdateTimer runs or the timer is
        // nulled.
        if (mAliyunVodPlayer != null && !inSeek) {
            currentPosition = getCurrentPosition();
            int duration = (int) mAliyunVodPlayer.getDuration();
            resultUpdateProgress(currentPosition, duration);
        }
        startProgressUpdateTimer();
    }

    /**
     * Static, with a weak reference, so pending messages do not keep the wrapper alive; the
     * no-argument Handler constructor binds it to the Looper of the thread that creates the
     * wrapper.
     */
    private static class ProgressUpdateTimer extends Handler {
        /**
         * Cleared once the wrapper is collected; handleMessage then drops the tick and does not
         * re-arm.
         */
        private WeakReference<HgAliVodPlayerImpl> viewWeakReference;

        ProgressUpdateTimer(HgAliVodPlayerImpl playerView) {
            viewWeakReference = new WeakReference<>(playerView);
        }

        @Override
        public void handleMessage(Message msg) {
            HgAliVodPlayerImpl playerView = viewWeakReference.get();
            if (playerView != null) {
                playerView.handleProgressUpdateMessage(msg);
            }
            super.handleMessage(msg);
        }
    }

    private void startProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            // Removing first keeps at most one pending tick, so the first frame and each tick
            // re-arming do not stack timers.
            mProgressUpdateTimer.removeMessages(0);
            mProgressUpdateTimer.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    }

    /**
     * Called on completion and on a reported error; onStopPlay and onPausePlay leave the timer
     * running.
     */
    private void stopProgressUpdateTimer() {
        if (mProgressUpdateTimer != null) {
            mProgressUpdateTimer.removeMessages(0);

        }
    }
}
