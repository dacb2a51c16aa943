/*
 * Wraps a TXLivePusher to capture camera and microphone into a TXCloudVideoView preview and push
 * the stream to an RTMP URL. The constructor loads the error texts and, through initPushConfig,
 * builds a pusher that starts previewing at once. onStartPush saves the URL and callback and
 * starts pushing. The SDK then reports back through onPushEvent, which shows reused toasts and
 * reports some failures at once via onError and others two seconds later via onStreamError. The
 * pusher, config and view are shared mutable state that startRecord and initView replace
 * wholesale.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Acts as its own push listener, so SDK events reach onPushEvent only while initPushConfig's
 * listener is attached; releasePush detaches it.
 */
public class TencentLivePusherImpl implements TencentLivePusher, ITXLivePushListener {

    private final static String TAG = "TencentLivePusherImpl";
    private Context mContext;
    private TXLivePusher mLivePusher;
    private TXCloudVideoView mTXCloudVideoView;
    /**
     * Read only in initPushConfig, where it picks the home orientation for every newly built
     * config.
     */
    private boolean landscape = false;
    private TXLivePushConfig mLivePushConfig;
    private TencentLiveCallback mTencentLiveCallback;
    /**
     * Static, so the URL saved by one instance is the one onResumePush and startRecord use in
     * every instance; it starts as an empty string so trim() works before any push.
     */
    private static String pushUrl = "";

    @Override
    public void onPushEvent(int event, Bundle param) {
        Log.d(TAG, event + ">>" + param.getString(TXLiveConstants.EVT_MSG));

        switch (event) {

            case TXLiveConstants.PUSH_ERR_NET_DISCONNECT: // 网络连接错误
                // Each toast is created on the first such event and reused afterwards, so repeated
                // errors re-show one toast instead of creating another.
                if (disconnectToast == null) {
                    disconnectToast = Toast.makeText(mContext, disconnectRemind, Toast.LENGTH_SHORT);
                }
                disconnectToast.show();
                // Network loss reaches the callback only through the delayed onStreamError, not
                // through onError.
                onPushError(TXLiveConstants.PUSH_ERR_NET_DISCONNECT);
                break;
            case TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL: // 打开摄像头失败
                if (openCameraToast == null) {
                    openCameraToast = Toast.makeText(mContext, openCameraFailRemind, Toast.LENGTH_SHORT);
                }
                openCameraToast.show();
                // The failure is also reported through onError once a callback has been set.
                if (mTencentLiveCallback != null) {
                    // The message is the event code followed by the text, and the cause carries
                    // "xx:" plus the code.
                    mTencentLiveCallback.onError(new Exception(event + openCameraFailRemind, new Throwable("xx:" + event)));
                }
                break;
            case TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL:// 打开麦克风失败
                if (openMicToast == null) {
                    openMicToast = Toast.makeText(mContext, openMicFailRemind, Toast.LENGTH_SHORT);
                }
                openMicToast.show();
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onError(new Exception(event + openMicFailRemind, new Throwable("xx:" + event)));
                }
                break;
            case TXLiveConstants.PUSH_ERR_VIDEO_ENCODE_FAIL:// 视频编码失败
                if (videoEncodeToast == null) {
                    videoEncodeToast = Toast.makeText(mContext, videoEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                videoEncodeToast.show();
                onPushError(TXLiveConstants.PUSH_ERR_VIDEO_ENCODE_FAIL);
                break;
            case TXLiveConstants.PUSH_ERR_AUDIO_ENCODE_FAIL:// 音频编码失败
                if (audioEncodeToast == null) {
                    audioEncodeToast = Toast.makeText(mContext, audioEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                audioEncodeToast.show();
                onPushError(TXLiveConstants.PUSH_ERR_AUDIO_ENCODE_FAIL);

                break;
            case TXLiveConstants.PUSH_ERR_UNSUPPORTED_RESOLUTION:// 不支持的视频分辨率
                // These two errors show no toast and read their text from resources when the event
                // arrives.
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onError(new Exception(event + mContext.getResources().getString(R.string.push_err_unsupported_resolution), new Throwable("xx:" + event)));
                }
                break;
            case TXLiveConstants.PUSH_ERR_UNSUPPORTED_SAMPLERATE:// 不支持的音频采样率
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onError(new Exception(event + mContext.getResources().getString(R.string.push_err_unsupported_samplerate), new Throwable("xx:" + event)));
                }
                break;

            case TXLiveConstants.PUSH_WARNING_NET_BUSY: // 网络状况不佳
                if (mNetBusyToast == null) {
                    mNetBusyToast = Toast.makeText(mContext, netBusyRemind, Toast.LENGTH_SHORT);
                }
                mNetBusyToast.show();
                break;
            case TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL:// 硬编启动失败，切换到软编
                // Setting 0 replaces the 1 set in initPushConfig; the pusher only sees the change
                // after setConfig re-applies the config.
                mLivePushConfig.setHardwareAcceleration(0);
                mLivePusher.setConfig(mLivePushConfig);
                break;

            case TXLiveConstants.PUSH_EVT_PUSH_BEGIN:// 已经连接推流服务器
                // isStart makes onSuccess fire once per onStartPush. A missing view reports
                // onError and returns while isStart is still true, so a later begin event tries
                // again.
                if (mTencentLiveCallback != null && isStart) {
                    if (mTXCloudVideoView == null) {
                        mTencentLiveCallback.onError(new Exception("TXCloudVideoView is null", new Throwable("xx:TXCloudVideoView null")));
                        return;
                    }
                    isStart = false;
                    mTencentLiveCallback.onSuccess();
                }
                break;
        }

    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * Loaded in initView from string resources before any event can need them.
     */
    private String openCameraFailRemind, openMicFailRemind, netBusyRemind, videoEncodeFailRemind, audioEncodeFailRemind, disconnectRemind;

    private Toast openCameraToast, openMicToast, mNetBusyToast, videoEncodeToast, audioEncodeToast, disconnectToast;
    /**
     * Created lazily by getHandler, so it posts to the looper of the thread that first calls
     * getHandler.
     */
    private Handler mHandler;
    /**
     * Set by onStartPush only when the URL is non-empty and a pusher exists, cleared by
     * onStopPush; onResumePush restarts pushing only while it is true.
     */
    private boolean isPushStream; // 是否正在直播推流

    public TencentLivePusherImpl(Context context, boolean landscape) {
        this.mContext = context;
        this.landscape = landscape;
        // Construction therefore creates the preview view, a pusher and a running camera preview.
        initView();
    }

    @Override
    public void initView() {
        // A new view is made on every call, and initPushConfig then builds a new pusher that
        // previews into it.
        mTXCloudVideoView = new TXCloudVideoView(mContext);
        disconnectRemind = mContext.getResources().getString(R.string.disconnect_remind);
        netBusyRemind = mContext.getResources().getString(R.string.net_busy_remind);
        openCameraFailRemind = mContext.getResources().getString(R.string.open_camera_fail_remind);
        openMicFailRemind = mContext.getResources().getString(R.string.open_mic_fail_remind);
        videoEncodeFailRemind = mContext.getResources().getString(R.string.video_encode_fail_remind);
        audioEncodeFailRemind = mContext.getResources().getString(R.string.audio_encode_fail_remind);
        initPushConfig();
    }


    /**
     * Starts true, so a begin event with a callback set reports success even before onStartPush.
     */
    private boolean isStart = true;

    /**
     * True while the pusher uses the front camera; a new pusher starts on it.
     */
    private boolean mFrontCamera = true;

    /**
     * Makes a new pusher and config each call, so calling it again drops the old pusher without
     * stopping it; startRecord releases it first. The listener is attached last, after preview
     * has started.
     */
    public void initPushConfig() {
        mLivePusher = new TXLivePusher(mContext);
        mFrontCamera = true;
        mLivePushConfig = new TXLivePushConfig();

        mLivePushConfig.setTouchFocus(false);
        mLivePusher.setVideoQuality(1, true, false);
        mLivePushConfig.setHardwareAcceleration(1);
        // Auto-adjust lets the bitrate move between the min and max below; it starts at the lower
        // bound of 1500.
        mLivePushConfig.setAutoAdjustBitrate(true);

        mLivePushConfig.setMaxVideoBitrate(2000);
        mLivePushConfig.setMinVideoBitrate(1500);
        mLivePushConfig.setVideoBitrate(1500);
        if (landscape) {
            mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT);// 横屏推流
        } else {
            mLivePushConfig.setHomeOrientation(TXLiveConstants.VIDEO_ANGLE_HOME_DOWN);//home键在下面
        }

        // Both flags are ORed together, so pausePusher pauses video and audio.
        mLivePushConfig.setPauseFlag(TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO);

        // 美颜、美白、红润
        mLivePushConfig.setBeautyFilter(7, 7, 7);

        // 设置推流声音增益
        mLivePusher.setMicVolume(1.5f);

        // The config is applied before the preview starts, so the first frames use these settings.
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setMirror(true);
        mLivePusher.startCameraPreview(mTXCloudVideoView);
        mLivePusher.setPushListener(this);
    }

    @Override
    public void onStartPush(String pushUrl, String shareUrl, TencentLiveCallback tencentLiveCallback) {
        // Writes the static URL even when it is empty, and resets isStart before the checks, so
        // any later begin event can report success again.
        this.pushUrl = pushUrl;
        isStart = true;
        if (!TextUtils.isEmpty(pushUrl)) {
            if (mLivePusher != null) {
                isPushStream = true;
                mTencentLiveCallback = tencentLiveCallback;
                // The URL is trimmed before use; the start result is only logged, and failures
                // arrive later as events.
                boolean startPusherSuccess = mLivePusher.startPusher(pushUrl.trim());
                Log.d(TAG, "======startPush======" + startPusherSuccess);
            }
        }
    }

    @Override
    public void onResumePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePusher != null) {
            mLivePusher.resumePusher();
            // Pushing is restarted with the saved URL only after onStartPush succeeded in starting
            // and onStopPush has not run since.
            if (!TextUtils.isEmpty(pushUrl) && isPushStream) {
                mLivePusher.startPusher(pushUrl.trim());
            }
        }
    }

    @Override
    public void onPausePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onStopPush() {
        try {
            // An exception here or while destroying the view is printed and swallowed, leaving
            // isPushStream as it was.
            releasePush();
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onDestroy();
            }
            isPushStream = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void releasePush() {
        if (mLivePusher != null) {
            // Stops preview and push but keeps the pusher reference, so the null checks elsewhere
            // still pass afterwards.
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            // With the listener removed, no further events reach onPushEvent for this pusher.
            mLivePusher.setPushListener(null);
        }
    }

    @Override
    public void setPushPauseImg(Bitmap bitmap) {
        mLivePushConfig.setPauseImg(300, 10);
        mLivePushConfig.setPauseImg(bitmap);
        // Pause image changes take effect only once the config is re-applied.
        mLivePusher.setConfig(mLivePushConfig);
    }

    @Override
    public void switchCamera() {
        if (mLivePusher != null) {
            mLivePusher.switchCamera();
            // Toggled only when a pusher exists; initPushConfig resets it to true for each new
            // pusher.
            mFrontCamera = !mFrontCamera;
        }
    }

    @Override
    public void beautyFilter(int grindRatio, int whitenRatio,
                             int ruddyRatio, int beautyStyle) {
        if (mLivePusher != null) {
            mLivePusher.setBeautyFilter(grindRatio, whitenRatio, ruddyRatio, beautyStyle);
        }
    }

    @Override
    public void setMirror(boolean isMirror) {
        if (mLivePusher != null) {
            mLivePusher.setMirror(isMirror);
        }
    }

    @Override
    public boolean isFrontCamera() {
        // Tells whether a pusher exists and is using the front camera.
        return mLivePusher != null && mFrontCamera;
    }

    private boolean isFlashLight = false;

    @Override
    public void switchFlash() {
        if (mLivePusher != null) {
            // Passes the value after toggling, so the first call passes true.
            isFlashLight = !isFlashLight;
            // The flag is toggled only when a pusher exists, so calls without one leave the state
            // unchanged.
            mLivePusher.turnOnFlashLight(isFlashLight);
        }
    }


    @Override
    public void setMute(boolean isMute) {
        if (mLivePusher != null) {
            mLivePusher.setMute(isMute);
        }
    }

    @Override
    public void startRecord() {
        // Tears down the current pusher, builds a fresh one with a new config and preview, then
        // pushes to the saved static URL. The callback is kept, but isStart is not reset, so
        // onSuccess is not repeated after an earlier success.
        releasePush();
        initPushConfig();
        if (mLivePusher != null) {
            mLivePusher.startPusher(pushUrl.trim());
        }
    }

    @Override
    public View getPreviewView() {
        if (mTXCloudVideoView == null) {
            // initView also builds a new pusher and config, not just the view.
            initView();
        }
        return mTXCloudVideoView;
    }

    @Override
    public void resumePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
    }

    @Override
    public void pausePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
    }

    @Override
    public void setHomeOrientation(int orientation) {
        if (mLivePusher != null && mLivePushConfig != null && mTXCloudVideoView != null) {
            // The orientation is stored in every case, but it reaches the pusher now only while
            // pushing; otherwise it waits for the next setConfig call.
            mLivePushConfig.setHomeOrientation(orientation);
            if (mLivePusher.isPushing()) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                // The preview is restarted after setConfig so the new orientation shows in the
                // view.
                mLivePusher.startCameraPreview(mTXCloudVideoView);
            }
        }
    }

    @Override
    public void setHostRenderRotation(int rotation) {
        if (mLivePusher != null && mLivePushConfig != null && mTXCloudVideoView != null) {
            // The rotation is applied directly; while pushing, the config is re-applied and the
            // preview restarted as well.
            mLivePusher.setRenderRotation(rotation);
            if (mLivePusher.isPushing()) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                mLivePusher.startCameraPreview(mTXCloudVideoView);
            }
        }
    }


    @Override
    public void setAudio(boolean isOpen) {
        // Has no null check, so it relies on initPushConfig having run, which the constructor
        // ensures.
        mLivePushConfig.enablePureAudioPush(isOpen);
        mLivePusher.setConfig(mLivePushConfig);
    }

    // 延迟2秒通知推流错误
    private void onPushError(int err) {
        // The callback field is read when the runnable runs, so a callback set or replaced during
        // the two-second delay is the one notified.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onStreamError(err);
                }
            }
        }, 2000);
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

}
