/*
 * Full-screen player that loads one topic's detail over HTTP and then branches on its time_status.
 * Status 1 hands the screen to LiveHelper. Status 2 plays a recorded stream through
 * SpotTencentLiveEngine, with Spot7ShowHostPlayerDialog as the on-screen controls. onCreate runs
 * initView, then initData, which reads the "extra" bundle and starts getDetailData; the success
 * callback picks the mode and sets mIsLivePlay. That flag then routes onResume, onPause and
 * onActivityResult to either the helper or the engine. Engine listener callbacks toggle the cover
 * and loading layouts and feed the dialog's progress, and a connectivity receiver shows debounced
 * network notices until onDestroy tears everything down.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.zenbefen.android.factory.dialog.Spot7ShowHostPlayerDialog;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.tencentlive7.SpotTencentLiveEngine;
import com.zenbefen.android.factory.tencentlive7.helper.LiveHelper;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the seek bar callbacks so that releasing the bar seeks the engine. It also implements
 * TencentLivePlayListener so that engine playback events update this screen's layout and the
 * dialog.
 */
public class ModSpotStyle7LivePlayActivity extends BaseSimpleActivity implements SeekBar.OnSeekBarChangeListener, TencentLivePlayListener

{
    protected Context mContext;


    /**
     * Stays null until a detail response with a usable player arrives, which is why the lifecycle
     * and seek methods null-check it.
     */
    private SpotTencentLiveEngine mXXLiveEngine;

    private View mContentView;
    /**
     * Set false when playback starts and true in onCompletion; other code can read and reset it
     * through getPlayIsEnd and setPlayIsEnd.
     */
    private boolean playIsEnd = false;
    private FrameLayout mView_play;
    private FrameLayout mView_play_bg;
    private LinearLayout mRequestLayout;

    private TencentLivePlayer tencentLivePlayer;
    private String mPlayUrl;
    private ImageView mIv_view_play_bg;

    /**
     * True only for time_status 1. It decides whether lifecycle events go to mLiveHelper or to
     * mXXLiveEngine.
     */
    protected boolean mIsLivePlay;
    private LiveHelper mLiveHelper;
    private String topic_id;

    private SpotBean spotBean;
    private Spot7ShowHostPlayerDialog xxLivePlayerDialog;
    protected SharedPreferenceService shared;
    /**
     * Read once from the "IS_USE_4G" preference in onCreate. When true, netRunnable skips the
     * mobile-data warning.
     */
    private boolean ignoredata;
    /**
     * Created lazily by checkNetWork on first use, so it stays null until a connectivity broadcast
     * arrives.
     */
    protected Handler handler;
    private String sign;
    /**
     * When present, its module config may replace the global Variable.MODULE_API_KEY for this
     * screen's lifetime.
     */
    private String moduleSignForApi;

    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private NetChangeReceiver mNetChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before the content view is inflated and attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(this);
        }
        // Kept in a field because LiveHelper is given this root view in live mode.
        mContentView = mLayoutInflater.inflate(R.layout.spot7_tencent_live_play_activity_layout, null);
        setContentView(mContentView);
        mContext = this;

        // tintManager comes from the base class and may be null, so the transparent status bar
        // tint is optional.
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(mContext.getResources().getColor(R.color.transparent));
        }

        shared = SharedPreferenceService.getInstance(mContext);
        ignoredata = shared.get("IS_USE_4G", false);
        // Order matters: initView must find mView_play before initData, whose response callback
        // adds the player view into it.
        initToolbar();
        initView();
        initData();
        // The receiver is registered here and unregistered in onDestroy;
        // unregisterNetChangeReceiver nulls the field so a second call does nothing.
        registerNetChangeReceiver();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private Intent intent;

    private void initToolbar() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private void initView() {
        mView_play = (FrameLayout) findViewById(R.id.view_play);
    }

    @Override
    protected void onUserLeaveHint() {
        // Pauses playback when the user leaves via Home or a similar action. setPlayStatus does
        // nothing if the engine has not been created yet.
        setPlayStatus(false);
        super.onUserLeaveHint();
    }

    private void initConfig() {
        // The global key is replaced only if a module sign was passed and its "attrs/custom_appid"
        // value is non-empty. onDestroy resets it to null.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> mData = ConfigureUtils.getModuleData(moduleSignForApi);
            String appId = ConfigureUtils.getMultiValue(mData, "attrs/custom_appid", "");
            if (!TextUtils.isEmpty(appId)) {
                Variable.MODULE_API_KEY = appId;
            }
        }
    }

    private void initData() {
        intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        // Without the "extra" bundle there is no topic id or config to load, so the screen closes
        // at once.
        if (bundle == null) {
            finish();
            return;
        }
        sign = bundle.getString("sign");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        initConfig();
        topic_id = bundle.getString("id");
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data is null when no module data exists for the sign; getDetailData still builds its
        // URL from it.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        getDetailData();
    }

    private void getDetailData() {
        // The topic id is appended as an extra "&id=" query parameter. The full URL doubles as the
        // cache key below.
        final String api_detail = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + topic_id;
        mDataRequestUtil.request(api_detail, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response only shows a toast here. Whether the screen closes is
                // decided by the empty-list check that follows.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                }

                // Stores the raw response keyed by the request URL.
                Util.save(fdb, DBDetailBean.class, response, api_detail);

                ArrayList<SpotBean> spotBeans = SpotJsonUtil.getSpotDetailList(response);
                // Only the first SpotBean of the list is used; an empty or null list closes the
                // screen.
                if (spotBeans != null && spotBeans.size() > 0) {
                    spotBean = spotBeans.get(0);
                } else {
                    CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                    finish();
                    return;
                }

                if (spotBean == null) {
                    finish();
                    return;
                }

                // 腾讯云播放器
                tencentLivePlayer = SpotTencentLiveEngine.getTencentLivePlayer(mContext, spotBean.getTime_status() == 1);

                if (tencentLivePlayer == null) {
                    CustomToast.showToast(mContext, R.string.spot_get_tx_failure, 0);
                    finish();
                    return;
                }

                mXXLiveEngine = SpotTencentLiveEngine.get(mContext);

                // time_status 1 goes to LiveHelper, 2 to engine playback, and any other value only
                // shows a toast.
                if (spotBean.getTime_status() == 1) {
                    mIsLivePlay = true;
                    mLiveHelper = new LiveHelper(ModSpotStyle7LivePlayActivity.this, mContentView,
                            spotBean, sign, false, null, module_data, false);
                } else if (spotBean.getTime_status() == 2) {
                    try {
                        // get(0) throws on a null or empty info list; the catch turns that into a
                        // toast and leaves mPlayUrl unset.
                        SpotLiveInfo spotLiveInfo = spotBean.getSpot_live_infos().get(0);
                        if (spotLiveInfo != null) {
                            // URL priority is url, then play_stream's hls, then rtmp, then flv,
                            // then playUrl. For example, with an empty url and a play_stream that
                            // has both hls and rtmp, hls is chosen.
                            if (!Util.isEmpty(spotLiveInfo.getUrl())) {
                                mPlayUrl = spotLiveInfo.getUrl();
                            } else if (spotLiveInfo.getPlay_stream() != null) {
                                if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getHls())) {
                                    mPlayUrl = spotLiveInfo.getPlay_stream().getHls();
                                } else if (!Util.isEmpty(spotLiveInfo.getPlay_stream().getRtmp())) {
                                    mPlayUrl = spotLiveInfo.getPlay_stream().getRtmp();
                                } else {
                                    mPlayUrl = spotLiveInfo.getPlay_stream().getFlv();
                                }
                            } else {
                                mPlayUrl = spotLiveInfo.getPlayUrl();
                            }
                        }
                    } catch (Exception e) {
                        CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                    }

                    // Setup continues even with an empty URL. In that case checkPlayUrl returns
                    // false, so startPlay never starts the engine.
                    if (Util.isEmpty(mPlayUrl)) {
                        CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                    }

                    // These views are looked up only in the recorded branch, so they stay null in
                    // live mode.
                    mView_play_bg = (FrameLayout) findViewById(R.id.view_play_bg);
                    mIv_view_play_bg = (ImageView) findViewById(R.id.iv_view_play_bg);
                    mRequestLayout = (LinearLayout) findViewById(R.id.request_layout);
                    mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color
                            .transparent));
                    mRequestLayout.setVisibility(View.GONE);

                    showPlayBg(spotBean);

                    xxLivePlayerDialog = new Spot7ShowHostPlayerDialog(mContext, ModSpotStyle7LivePlayActivity.this, tencentLivePlayer, spotBean);
                    xxLivePlayerDialog.show();
                    // The dialog holds the same tencentLivePlayer and this activity, so its
                    // controls can call control, changePlayStatus and the seek callbacks.
                    xxLivePlayerDialog.startRecord();
                    mIsLivePlay = false;

                    // The engine's view goes into mView_play, and the listener is attached before
                    // setPlayInfo starts playback so the first events reach this activity.
                    View mVideoView = mXXLiveEngine.getPlayerView();

                    mView_play.addView(mVideoView);
                    mXXLiveEngine.setLivePlayListener(ModSpotStyle7LivePlayActivity.this);
                    setPlayInfo();
                    playIsEnd = false;
                } else {
                    CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                CustomToast.showToast(mContext, R.string.xx_live_toast_live_data_error, 0);
            }
        });
    }

    /**
     * Cached in setPlayInfo so the engine's error callback can show it without a resource lookup.
     */
    private String liveDateErrorTips;

    public void setPlayInfo() {
        liveDateErrorTips = getString(R.string.xx_live_toast_live_data_error);
        startPlay();
    }

    // 播放类型: 2 = FLV 点播, 3 = HLS 点播, 4 = MP4 点播
    private int mUrlPlayType = 3;

    public void startPlay() {
        // checkPlayUrl must run first because it also sets mUrlPlayType, which is passed to
        // playtype just below.
        if (!checkPlayUrl()) {
            return;
        }
        mXXLiveEngine.playtype(mUrlPlayType);
        mXXLiveEngine.play(mPlayUrl, new TencentLiveCallback() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(mContext, liveDateErrorTips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
            }

        });
    }

    private boolean checkPlayUrl() {
        if (Util.isEmpty(mPlayUrl)) {
            return false;
        }
        if (!mPlayUrl.startsWith("http://") && !mPlayUrl.startsWith("https://")) {
            return false;
        }
        // The checks run in order, and only ".mp4" is matched case-insensitively. For example,
        // ".../a.MP4" gives 4, ".../a.M3U8" gives false, and a URL containing both ".flv" and
        // ".m3u8" gives 2.
        if (mPlayUrl.contains(".flv")) {
            mUrlPlayType = 2;
        } else if (mPlayUrl.contains(".m3u8")) {
            mUrlPlayType = 3;
        } else if (mPlayUrl.toLowerCase().contains(".mp4")) {
            mUrlPlayType = 4;
        } else {
            return false;
        }
        return true;
    }

    private void showPlayBg(SpotBean spotBean) {
        // The cover first shows the default anchor drawable. If the bean has an index picture URL,
        // a blurred copy of that image replaces it.
        mView_play_bg.setVisibility(View.VISIBLE);
        //内部图片显示为默认图片
        ThemeUtil.setImageResource(mContext, mIv_view_play_bg, R.drawable.spot7_host_icon_anchor_375);
        if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
            ImageLoaderUtil.loadingImg(mContext, spotBean.getIndexPic().getUrl(), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(final T resource) {
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            // The blur runs on a pooled worker thread, and the result is set back
                            // on the UI thread because views may only be touched there.
                            final Bitmap blurBitmap = FastBlurUtil.toBlur((Bitmap) (resource), 2);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_view_play_bg.setImageBitmap(blurBitmap);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    /**
     * Toggles between pause and resume. The tag stores whether playback should be running, which
     * onResume reads back, and the icon is switched to match.
     */
    public void control() {
        if (mXXLiveEngine.isPlaying()) {
            mXXLiveEngine.vodPause();
            xxLivePlayerDialog.tv_control.setTag(false);
            ThemeUtil.setImageResource(xxLivePlayerDialog.tv_control, R.drawable.spot7_tx_live_player_pause);
        } else {
            mXXLiveEngine.resume();
            xxLivePlayerDialog.tv_control.setTag(true);
            ThemeUtil.setImageResource(xxLivePlayerDialog.tv_control, R.drawable.spot7_tx_live_player_play);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsLivePlay) {
            if (mLiveHelper != null)
                mLiveHelper.onResume();
        } else {
            if (xxLivePlayerDialog == null) {
                return;
            }
            // Reads the play-intent tag that control and onCompletion keep updated, so playback
            // resumes only if it was running before the pause.
            boolean isPlay = (boolean) xxLivePlayerDialog.tv_control.getTag();
            if (isPlay) {
                if (mXXLiveEngine != null)
                    mXXLiveEngine.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: live mode pauses the helper, recorded mode pauses the engine.
        if (mIsLivePlay) {
            if (mLiveHelper != null) {
                mLiveHelper.onPause();
            }
        } else {
            if (mXXLiveEngine != null) {
                mXXLiveEngine.vodPause();
            }
        }
    }

    @Override
    public void onPause(TencentLivePlayInfo playInfo) {

    }

    @Override
    public void onPlay(TencentLivePlayInfo playInfo) {
        // The first played frame hides both the blurred cover and the loading layout.
        mView_play_bg.setVisibility(View.GONE);
        mRequestLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBuffer(TencentLivePlayInfo playInfo) {
        // Shows the loading layout while the engine buffers; onPlay hides it again.
        mRequestLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop(TencentLivePlayInfo playInfo) {

    }

    @Override
    public void onVideoSizeChange(TencentLivePlayInfo playInfo) {

    }

    @Override
    public void onUpdateProgress(TencentLivePlayInfo playInfo) {
        // The dialog's seek bar takes its maximum from the duration. Its progress therefore uses
        // the same units that onStopTrackingTouch later passes to seekTo.
        int duration = playInfo.getDuration(); // 获取视频总时长
        int progress = playInfo.getCurrentPosition(); //  获取播放位置
        xxLivePlayerDialog.setMax(duration);
        xxLivePlayerDialog.setProgress(progress);
        xxLivePlayerDialog.setTimeProgress(duration, progress);
    }

    @Override
    public void onCompletion(TencentLivePlayInfo playInfo) {
        // Clearing the tag keeps onResume from restarting a finished video, and playIsEnd records
        // that the end was reached.
        xxLivePlayerDialog.tv_control.setTag(false);
        ThemeUtil.setImageResource(xxLivePlayerDialog.tv_control, R.drawable.spot7_tx_live_player_pause);
        playIsEnd = true;
        mXXLiveEngine.vodStop();
    }

    @Override
    public void onError(TencentLivePlayInfo playInfo) {
        // Shows the cover again and offers two choices: retry through tryPaly, or close the
        // screen.
        mView_play_bg.setVisibility(View.VISIBLE);
        mRequestLayout.setVisibility(View.GONE);
        //播放错误提醒处理
        DialogUtil.showCustomDialog(
                mContext,
                false,
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_title),
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_message),
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_ok),
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        mXXLiveEngine.tryPaly();
                    }
                },
                true,
                ResourceUtils.getString(R.string.spot_live_disconnect_remind_cancel),
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                },
                0);
    }

    @Override
    public void onDestroy() {
        // The engine is ended and released before the views are hidden and the helper and dialog
        // are closed.
        super.onDestroy();
        if (mXXLiveEngine != null) {
            mXXLiveEngine.vodEnd();
            mXXLiveEngine.release();
        }

        if (mView_play_bg != null) {
            mView_play_bg.setVisibility(View.GONE);
        }

        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }

        if (mLiveHelper != null) {
            mLiveHelper.onDestroy();
        }

        if (xxLivePlayerDialog != null && xxLivePlayerDialog.isShowing()) {
            xxLivePlayerDialog.dismiss();
        }

        // Undoes the global key override made in initConfig.
        Variable.MODULE_API_KEY = null;
        unregisterNetChangeReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the live helper consumes activity results; recorded mode ignores them.
        if (mIsLivePlay) {
            if (mLiveHelper != null) {
                mLiveHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mXXLiveEngine != null) {
            // Seeks to the bar's position after the user lets go, so dragging does not seek on
            // every step.
            mXXLiveEngine.seekTo(seekBar.getProgress());
        }
    }

    public boolean getPlayIsEnd() {
        return playIsEnd;
    }

    public void setPlayIsEnd(boolean playIsEnd) {
        this.playIsEnd = playIsEnd;
    }

    /**
     * true resumes and false pauses; it does nothing before the engine exists.
     */
    public void setPlayStatus(boolean isPlay) {
        if (mXXLiveEngine == null) {
            return;
        }
        if (isPlay) {
            mXXLiveEngine.resume();
        } else {
            mXXLiveEngine.vodPause();
        }
    }

    /**
     * Returns the new state: false after pausing and true after resuming. Without an engine it
     * returns false.
     */
    public boolean changePlayStatus() {
        if (mXXLiveEngine == null) {
            return false;
        }
        boolean isPlay = mXXLiveEngine.isPlaying();
        if (isPlay) {
            mXXLiveEngine.vodPause();
            return false;
        } else {
            mXXLiveEngine.resume();
            return true;
        }
    }

    private void registerNetChangeReceiver() {
        IntentFilter lIntentFilter = new IntentFilter();
        lIntentFilter.addAction(ModSpotStyle7LivePlayActivity.CONNECTIVITY_CHANGE_ACTION);
        // Registers for the connectivity broadcast on this activity's context with the filter
        // priority set to 1000.
        lIntentFilter.setPriority(1000);
        mNetChangeReceiver = new ModSpotStyle7LivePlayActivity.NetChangeReceiver();
        mContext.registerReceiver(mNetChangeReceiver, lIntentFilter);
    }

    private void unregisterNetChangeReceiver() {
        // Exceptions from unregistering, such as a receiver that was never registered, are caught
        // so that onDestroy can finish.
        try {
            if (mNetChangeReceiver != null) {
                mContext.unregisterReceiver(mNetChangeReceiver);
                mNetChangeReceiver = null;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent i) {
            String lAction = i.getAction();
            // Only the connectivity action triggers a network check; any other action is ignored.
            if (TextUtils.equals(lAction, CONNECTIVITY_CHANGE_ACTION)) {
                checkNetWork();
            }
        }
    }


    /**
     * Shows an offline notice, or a mobile-data notice when the state is G4 and the user has not
     * allowed 4G playback.
     */
    private Runnable netRunnable = new Runnable() {
        @Override
        public void run() {
            Util.NetState type = Util.getNetState(mContext);
            if (type == Util.NetState.OffLine) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.video_network_error), 0);
            } else if (type == Util.NetState.G4 && !ignoredata) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_video_network_4g_remind), 0);
            }
        }
    };

    private void checkNetWork() {
        if (handler == null) {
            handler = new Handler();
        }
        // Debounces bursts of broadcasts. For example, broadcasts at 0 ms and 300 ms cancel the
        // first post, so the check runs once, at 800 ms.
        handler.removeCallbacks(netRunnable);
        handler.postDelayed(netRunnable, 500);
    }

}
