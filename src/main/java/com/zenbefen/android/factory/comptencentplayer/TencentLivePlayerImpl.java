/*
 * Wraps Tencent's player SDK behind the TencentLivePlayer interface. It uses a TXLivePlayer for
 * live streams or a TXVodPlayer for on-demand and replay, chosen by isLivePlay; only the matching
 * player is created, and every control method branches on the same flag. Both players render into
 * one TXCloudVideoView and report back to this object, which turns SDK event codes into
 * TencentLivePlayListener calls. A playback timeout triggers up to three automatic restarts of the
 * stored path, after which an error is reported two seconds later. releasePlay frees the view and
 * the player, and getPlayerView rebuilds them on demand.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯播放器 直播、回看、回放都可以
 */
public class TencentLivePlayerImpl implements TencentLivePlayer, ITXLivePlayListener, ITXVodPlayListener {
    private final static String TAG = "TencentLivePlayerImpl";
    protected Context mContext;
    //播放相关
    private TXLivePlayer mLivePlayer = null;
    private TXVodPlayer mVodPlayer = null;
    private TXLivePlayConfig mTXLivePlayConfig;
    private TXCloudVideoView mPlayerView;
    /**
     * Passed with the URL to TXLivePlayer.startPlay; used only in live mode.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;// 默认方式
    //播放类型，true:直播
    protected boolean isLivePlay;
    //界面播放回调
    protected TencentLiveCallback mTencentLiveCallback;
    /**
     * Kept so tryPaly can restart the same stream after a timeout.
     */
    protected String path;

    //回调事件
    protected TencentLivePlayListener mTencentLivePlayListener;

    private Handler mHandler;

    /**
     * Counts consecutive timeout retries. It is reset when playback starts or after the retry
     * limit is passed.
     */
    private int try_play_time;

    /**
     * initView runs in the constructor, so the view and the player for the chosen mode exist
     * before any other call.
     */
    public TencentLivePlayerImpl(Context context, boolean isLivePlay) {
        try_play_time = 0 ;
        mContext = context;
        this.isLivePlay = isLivePlay;
        initView();
    }

    @Override
    public void initView() {
        mPlayerView = new TXCloudVideoView(mContext);
        mPlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerView.disableLog(false);

        //初始化播放config
        initPlayConfig();

    }

    /**
     * Each call builds a fresh player for the current mode and attaches it to mPlayerView and to
     * this listener; tryPaly relies on this to restart from a new player. In live mode the cache
     * time is auto-adjusted between the minimum of 1 and the maximum of 5 set below.
     */
    private void initPlayConfig() {
        if (isLivePlay) {
            mLivePlayer = new TXLivePlayer(mContext);
            mLivePlayer.setRenderMode(1);
            mLivePlayer.setRenderRotation(0);// 正常的角度

            mTXLivePlayConfig = new TXLivePlayConfig();
            mTXLivePlayConfig.setAutoAdjustCacheTime(true);
            mTXLivePlayConfig.setMinAutoAdjustCacheTime(1);
            mTXLivePlayConfig.setMaxAutoAdjustCacheTime(5);
            // 配置播放参数
            mLivePlayer.setConfig(mTXLivePlayConfig);
            mLivePlayer.setPlayerView(mPlayerView);
            mLivePlayer.setPlayListener(this);
        } else {
            mVodPlayer = new TXVodPlayer(mContext);
            mVodPlayer.setRenderMode(1);
            mVodPlayer.setRenderRotation(0);
            mVodPlayer.setPlayerView(mPlayerView);
            mVodPlayer.setVodListener(this);

        }

    }

    @Override
    public void onStartPlay(String path, TencentLiveCallback callBack) {
        // A null or empty path returns silently, without calling the callback.
        if (TextUtils.isEmpty(path)) return;
        this.path = path;
        this.mTencentLiveCallback = callBack;
        //开启播放
        if (isLivePlay) { // 直播
            // 开启rtmp
            if (mLivePlayer != null) {
                // PLAY_TYPE: 指定rtmp协议链接中的直播数据
                mLivePlayer.startPlay(path, playType);
                // onSuccess only means startPlay was issued. The actual start of playback arrives
                // later as event 2004 through onPlayEvent.
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } else if (callBack != null) {
                callBack.onError(new Exception("TXLivePlayer is null"));
            }

        } else {// 点播、回看
            if (mVodPlayer != null) {
                mVodPlayer.startPlay(path);
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } else if (callBack != null) {
                callBack.onError(new Exception("TXVodPlayer is null"));
            }
        }
    }

    @Override
    public void onResumePlay() {
        if (mPlayerView != null) {
            mPlayerView.onResume();
        }

        if (isLivePlay) { // 直播
            if (mLivePlayer != null) {
                mLivePlayer.resume();
            }
        } else {// 点播、回看
            if (mVodPlayer != null) {
                mVodPlayer.resume();
            }
        }
    }

    @Override
    public void onPausePlay() {
        if (mPlayerView != null) {
            mPlayerView.onPause();
        }
        if (isLivePlay) { // 直播
            if (mLivePlayer != null) {
                mLivePlayer.pause();
            }
        } else {// 点播、回看
            if (mVodPlayer != null) {
                mVodPlayer.pause();
            }
        }
    }

    @Override
    public void onStopPlay() {
        // The view and the player are kept, so playback can start again with onStartPlay.
        if (isLivePlay) {// 直播
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
            }
        } else {// 点播、回看
            if (mVodPlayer != null) {
                mVodPlayer.stopPlay(true);
            }
        }
    }

    @Override
    public void releasePlay() {
        // Afterwards the control methods skip their null players. getPlayerView rebuilds both the
        // view and the player.
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        if (isLivePlay) {// 直播
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
                mLivePlayer = null;
            }
            mTXLivePlayConfig = null;
        } else {// 点播、回看
            if (mVodPlayer != null) {
                mVodPlayer.stopPlay(true);
                mVodPlayer = null;
            }
        }
    }

    /**
     * Takes effect on the next startPlay in onStartPlay or tryPaly, not on a stream that is
     * already playing.
     */
    @Override
    public void setPlayType(int type) {
        this.playType = type;
    }

    /**
     * true maps to render mode 0; false maps to mode 1, the mode initPlayConfig sets by default.
     */
    @Override
    public void setRenderMode(boolean flag) {
        if (isLivePlay) {// 直播
            if (mLivePlayer != null) {
                if (flag) {
                    mLivePlayer.setRenderMode(0);
                } else {
                    mLivePlayer.setRenderMode(1);
                }
            }
        } else {// 点播、回看
            if (mVodPlayer != null) {
                if (flag) {
                    mVodPlayer.setRenderMode(0);
                } else {
                    mVodPlayer.setRenderMode(1);
                }
            }
        }
    }

    /**
     * Only 0 keeps rotation 0; any other value, for example 1 or 90, sets 270.
     */
    @Override
    public void setRenderRotation(int type) {
        if (isLivePlay) {// 直播
            if (mLivePlayer != null) {
                if (type == 0) {
                    mLivePlayer.setRenderRotation(0);
                } else {
                    mLivePlayer.setRenderRotation(270);
                }
            }
        } else {// 点播、回看
            if (mVodPlayer != null) {
                if (type == 0) {
                    mVodPlayer.setRenderRotation(0);
                } else {
                    mVodPlayer.setRenderRotation(270);
                }
            }
        }
    }

    /**
     * Called by didPlayTimeOut. It rebuilds the player through initPlayConfig and restarts the
     * stored path with the current playType, without calling the TencentLiveCallback again.
     */
    @Override
    public void tryPaly() {
        initPlayConfig();
        if (isLivePlay) {// 直播
            if (mLivePlayer != null) {
                mLivePlayer.startPlay(path, playType);
            }
        } else {//点播
            if (mVodPlayer != null) {
                mVodPlayer.startPlay(path);
            }
        }
    }

    @Override
    public void seekTo(int time) {
        if (mVodPlayer != null) {
            mVodPlayer.seek(time);
        }
    }

    @Override
    public boolean isPlaying() {
        // Returns false when the player for the current mode has been released.
        if (isLivePlay) {// 直播
            if (mLivePlayer != null) {
                return mLivePlayer.isPlaying();
            }
        } else {//点播
            if (mVodPlayer != null) {
                return mVodPlayer.isPlaying();
            }
        }
        return false;
    }

    @Override
    public View getPlayerView() {
        // A view released by releasePlay is rebuilt here together with a new player, because
        // initView also calls initPlayConfig.
        if (mPlayerView == null) {
            initView();
        }
        return mPlayerView;
    }

    @Override
    public void setLivePlayListener(TencentLivePlayListener liveListener) {
        this.mTencentLivePlayListener = liveListener;
    }

    @Override
    public void onPlayEvent(int event, Bundle bundle) {// 直播时的回调
        Log.d(TAG, event + ">>" + bundle.getString("EVT_MSG"));
        if (event == 2004) //开始播放
        {
            resultStart();
        } else if (event == 2007) {//加载
            resultBuffer();
        } else if (event == 2006) {//结束
            resultCompletion();
        } else if (event == -2301) {
            didPlayTimeOut();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {//  回看、回放时的回调
        Log.d(TAG, event + ">>" + bundle.getString("EVT_MSG"));
        switch (event) {
            case 2004: //开始播放
                resultStart();
                break;
            case 2005: //播放中
                resultUpdateProgress(bundle);
                break;
            case 2006: //结束
                resultCompletion();
                break;
            case -2301:
                didPlayTimeOut();
                break;
            case 2007:
                resultBuffer();
                break;

            default:
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

    }


    /**
     * 结束播放
     */
    private void resultCompletion() {
        if (mTencentLivePlayListener != null) {
            mTencentLivePlayListener.onCompletion(null);
        }
    }

    /**
     * 进度回调
     */
    private void resultUpdateProgress(Bundle bundle) {
        if (mTencentLivePlayListener != null) {
            // Both values are read as ints: EVT_PLAY_PROGRESS becomes the current position and
            // EVT_PLAY_DURATION the duration.
            int playable = bundle.getInt("EVT_PLAY_PROGRESS");// 播放进度
            int duration = bundle.getInt("EVT_PLAY_DURATION"); // 总时长
            TencentLivePlayInfo info = new TencentLivePlayInfo();
            info.setDuration(duration);
            info.setCurrentPosition(playable);
            mTencentLivePlayListener.onUpdateProgress(info);
        }
    }

    /**
     * 超时
     */
    private void didPlayTimeOut() {
        // The first timeout sets the count to 1, shows the disconnect toast and retries. Counts 2
        // and 3 retry silently. The fourth timeout resets the count to 0 and posts resultError
        // after 2000 ms, so a later timeout starts a new cycle.
        try_play_time++;

        if (try_play_time <= 3) {
            if (try_play_time == 1) {
                Toast.makeText(mContext,mContext.getResources().getString(R.string.disconnect_remind),Toast.LENGTH_SHORT).show();
            }
            tryPaly();
        } else {
            try_play_time = 0;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultError();
                }
            }, 2 * 1000);
        }

    }

    /**
     * Created lazily with the no-argument constructor, so it binds to the Looper of whichever
     * thread first calls this.
     */
    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * 开始播放
     */
    private void resultStart() {
        if (mTencentLivePlayListener != null) {
            mTencentLivePlayListener.onPlay(null);
        }
        // Reset after a successful start, so a later timeout again gets three retries and the
        // toast.
        try_play_time = 0;

    }

    /**
     * 缓冲
     */
    private void resultBuffer() {
        if (mTencentLivePlayListener != null) {
            mTencentLivePlayListener.onBuffer(null);
        }

    }

    /**
     * 异常
     */
    private void resultError() {
        if (mTencentLivePlayListener != null) {
            mTencentLivePlayListener.onError(null);
        }
    }
}
