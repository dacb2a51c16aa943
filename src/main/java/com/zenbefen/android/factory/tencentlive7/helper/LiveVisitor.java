/*
 * Viewer side of a live room. It shows the host image as a cover, blurred from the room's index
 * picture when one exists, then picks a stream URL from the first live info entry and classifies
 * it into a play type. After that it attaches the engine's player view to the preview container
 * and starts playback. A LivePlayStatusHelper drives the loading and cover states from player
 * events and calls onViewError on failure, which offers a retry or an exit. hostLeave() and
 * resume() add and remove a full-size overlay in the preview while the host is away.
 */
package com.zenbefen.android.factory.tencentlive7.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.tencentlive7.LiveVisitorListener;
import com.zenbefen.android.factory.ui.views.blur.FastBlurUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.Map;

public class LiveVisitor extends LivePerson implements LiveVisitorListener {

    private ImageView mIv_view_play_bg;
    private FrameLayout mView_play_bg;
    private String mPlayUrl = null;
    private int mUrlPlayType = 0;
    private Activity mContext;
    private LivePlayStatusHelper mLivePlayStatusHelper;
    private LinearLayout mRequestLayout;
    private ImageView hostLiveImg;
    private String framePath;

    /**
     * contentLiveBean must be non-null, because hostId is read from it right away.
     */
    public LiveVisitor(Activity context, View rootView, SpotBean contentLiveBean, String _sign, boolean _startLive, Map<String, String> module_data) {
        super(context, rootView, _sign, _startLive, module_data, false);
        this.mContext = context;
        this.mContentLiveBean = contentLiveBean;
        this.hostId = contentLiveBean.getUser_id();
    }

    @Override
    protected void initLiveView() {
        // Called from init() through initView(); it hides the cover only for showPlayBg() to make
        // it visible again just after.
        view_preview = view_root.findViewById(R.id.view_play);
        mView_play_bg = view_root.findViewById(R.id.view_play_bg);
        mIv_view_play_bg = view_root.findViewById(R.id.iv_view_play_bg);
        mRequestLayout = view_root.findViewById(R.id.request_layout);
        mRequestLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        mRequestLayout.setVisibility(View.GONE);
        mView_play_bg.setVisibility(View.GONE);
        showPlayBg();
        // The guard makes sure only one helper, and so one engine listener registration, is ever
        // created.
        if (mXXLiveEngine != null && mLivePlayStatusHelper == null) {
            mLivePlayStatusHelper = new LivePlayStatusHelper(mContext, mRequestLayout, mView_play_bg, mXXLiveEngine, this);
        }
    }

    /**
     * 显示播放背景
     */
    private void showPlayBg() {
        // The placeholder drawable is set first and stays in place if there is no index picture
        // URL or the load fails.
        mView_play_bg.setVisibility(View.VISIBLE);
        //这里为了美观，默认加载主播头像的背景框缩放处理
        ThemeUtil.setImageResource(mContext, mIv_view_play_bg, R.drawable.spot7_host_icon_anchor_375);
        if (mContentLiveBean.getIndexPic() != null && !Util.isEmpty(mContentLiveBean.getIndexPic().getUrl())) {
            ImageLoaderUtil.loadingImg(mContext, mContentLiveBean.getIndexPic().getUrl(), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(final T t) {
                    final Bitmap bitmap = (Bitmap) t;
                    // The blur runs on a pooled background thread; the resulting bitmap is applied
                    // through runOnUiThread because views may only be changed on the UI thread.
                    ThreadPoolUtil.executeCachedThread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap imageObject = FastBlurUtil.toBlur(bitmap, 2);
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIv_view_play_bg.setImageBitmap(imageObject);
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

    protected void addPlayerView() {
        // Any existing child, including the host-leave overlay, stops the player view from being
        // added.
        if (view_preview == null || view_preview.getChildCount() > 0) {
            return;
        }
        View view = null;
        if (mXXLiveEngine != null) {
            view = mXXLiveEngine.getPlayerView();
        }
        if (view != null) {
            // A View can have only one parent, and addView would throw if the player view were
            // still attached elsewhere.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams lp = null;
            // The existing width and height are copied into FrameLayout params so that gravity can
            // be set; without params the view fills the container.
            if (view.getLayoutParams() != null) {
                lp = new FrameLayout.LayoutParams(view.getLayoutParams());
            } else {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            lp.gravity = Gravity.CENTER;
            view.setLayoutParams(lp);
            view_preview.addView(view);
        }
    }

    @Override
    protected void start() {
        // URL precedence is liveInfo.getUrl(), then the play stream's hls, rtmp and flv in that
        // order, then getPlayUrl(). For example, an empty url with empty hls and non-empty rtmp
        // selects rtmp. A missing or empty list throws at get(0), which shows a toast and leaves
        // mPlayUrl null, so checkPlayUrl() stops the start.
        try {
            SpotLiveInfo liveInfo = mContentLiveBean.getSpot_live_infos().get(0);
            if (liveInfo != null) {
                if (!Util.isEmpty(liveInfo.getUrl())) {
                    mPlayUrl = liveInfo.getUrl();
                } else {
                    if (liveInfo.getPlay_stream() != null) {
                        if (!Util.isEmpty(liveInfo.getPlay_stream().getHls())) {
                            mPlayUrl = liveInfo.getPlay_stream().getHls();
                        } else if (!Util.isEmpty(liveInfo.getPlay_stream().getRtmp())) {
                            mPlayUrl = liveInfo.getPlay_stream().getRtmp();
                        } else {
                            mPlayUrl = liveInfo.getPlay_stream().getFlv();
                        }
                    } else {
                        mPlayUrl = liveInfo.getPlayUrl();
                    }
                }
            }
        } catch (Exception e) {
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_toast_live_data_error));
        }

        // An empty or unrecognised URL returns quietly: no player view is added and the dialog is
        // not started.
        if (!checkPlayUrl()) {
            return;
        }

        addPlayerView();

        // This relies on LivePerson.init() creating the dialog before it calls start().
        mXXLivePusherDialog.startLive(mContentLiveBean);

        // The play type from checkPlayUrl() is set before play() so the engine receives the
        // matching type for this URL.
        mXXLiveEngine.playtype(mUrlPlayType);
        mXXLiveEngine.play(mPlayUrl, new TencentLiveCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception error) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.xx_live_record_play_error));
            }
        });
    }

    private boolean checkPlayUrl() {
        // Prefix and substring checks run in order: rtmp gives 0, http(s) containing .flv gives 1,
        // http(s) containing .m3u8 gives 3. An http URL containing both .flv and .m3u8 gets 1,
        // because the flv check comes first; every other scheme is rejected.
        if (Util.isEmpty(mPlayUrl)) {
            return false;
        }

        if (mPlayUrl.startsWith("rtmp://")) {//rtmp拉流
            mUrlPlayType = 0;
        } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".flv")) {//http拉流
            mUrlPlayType = 1;
        } else if ((mPlayUrl.startsWith("http://") || mPlayUrl.startsWith("https://")) && mPlayUrl.contains(".m3u8")) {//hls拉流
            mUrlPlayType = 3;
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void resume() {
        // Clears the host-away state so that buffering can show the loading layout again, removes
        // the overlay, then resumes the engine.
        if (mLivePlayStatusHelper != null) {
            mLivePlayStatusHelper.setIsHostLeave(false);
            if (hostLiveImg != null) {
                view_preview.removeView(hostLiveImg);
            }
        }
        if (mXXLiveEngine != null) {
            mXXLiveEngine.resumeLive();
        }
    }

    @Override
    public void hostLeave() {
        super.hostLeave();
        // Without a status helper, nothing is marked or overlaid.
        if (mLivePlayStatusHelper != null) {
            mLivePlayStatusHelper.setIsHostLeave(true);
            if (hostLiveImg == null) {
                hostLiveImg = new ImageView(mContext);
                hostLiveImg.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // hostLiveImg is added only while it has no parent. It is removed only in resume().
            if (hostLiveImg.getParent() == null) {
                view_preview.addView(hostLiveImg);
            }
        }
    }

    @Override
    protected void onPause() {
        // Replaces the base background and foreground calls with the engine's pause and resume
        // playback calls.
        if (mXXLiveEngine != null) {
            mXXLiveEngine.livePause();
        }
    }

    @Override
    protected void onResume() {
        if (mXXLiveEngine != null) {
            mXXLiveEngine.resumeLive();
        }
    }

    @Override
    protected void onDestroy() {
        // The engine exits before the base class dismisses the dialog and finishes the activity.
        if (mXXLiveEngine != null) {
            mXXLiveEngine.exitLive();
        }
        super.onDestroy();
    }

    @Override
    public boolean isHost() {
        return false;
    }

    @Override
    public void closeRoom() {
    }

    @Override
    public void backPressed() {
        // Back press does the full teardown, including finishing the activity.
        onDestroy();
    }

    @Override
    protected void initLiveListener() {
    }

    @Override
    public void onViewError() {
        // The first button retries playback through the engine; the second exits through
        // backPressed(), which tears down and finishes the activity.
        if (!mContext.isFinishing()) {
            DialogUtil.showCustomDialog(mContext,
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
                            backPressed();
                        }
                    }
                    , 0
            );
        }
    }
}
