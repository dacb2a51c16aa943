/*
 * Places a native video player inside a WebView at a rectangle the page reports as JSON, and
 * switches it between that inline rectangle and full screen. addVideoView creates the player on
 * first use through initVideoView, then computes position and size and adds it as an
 * AbsoluteLayout child of the WebView. videoPlayListener's fullScreen and back request orientation
 * changes, and onConfigurationChangedAction reacts by swapping layout params, controls and
 * action-bar visibility while saving and restoring the WebView scroll in mCurrentPoint. The
 * resume, pause and destory methods forward lifecycle calls and release the player once the
 * activity is finishing.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于展示新闻自定义播放
 */
public class NewsDetailWebVideoUtil {
    private Activity mContext;
    private VideoPlayerBase mVideoViewLayout;
    private WebView mWebView;

    public static int p = 0;
    /**
     * WebView scroll offset saved on entering landscape and restored on returning to portrait.
     */
    private int mCurrentPoint;
    private int ratioWidth;
    private int ratioHeight;

    /**
     * x, y, ratioWidth and ratioHeight hold the inline rectangle from the last addVideoView,
     * reused when the screen turns back to portrait.
     */
    private int x;
    private int y;
    private String videoUrl;
    private String videoTitle;


    public NewsDetailWebVideoUtil(Activity activity, WebView webView) {
        this.mContext = activity;
        this.mWebView = webView;
    }

    /**
     * Builds a fresh bean from the last parsed url and title; the url is stored as the m3u8 field.
     */
    private PlayBean getPlayBean() {
        PlayBean bean = new PlayBean();
        bean.setM3u8(videoUrl);
        bean.setTitle(videoTitle);
        return bean;
    }

    /**
     * A player that already exists is made visible again and reused, so the listeners are attached
     * only once; if creation returns null the field stays null.
     */
    protected void initVideoView() {
        if (mVideoViewLayout != null) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
            return;
        }
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        if (mVideoViewLayout == null) {
            return;
        }
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                // In full screen, completion only requests portrait, and the resulting
                // configuration change puts the player back inline; inline, it is hidden.
                if (mVideoViewLayout.isFull()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Util.setVisibility(mVideoViewLayout, View.GONE);
                }
            }
        });
    }

    /**
     * 添加播放器
     */
    public void addVideoView(String parms) {
        initVideoView();
        try {
            JSONObject jsonObject = new JSONObject(parms);
            videoUrl = jsonObject.optString("url");
            videoTitle = jsonObject.optString("title");
            x = jsonObject.optInt("left");
            // The current scroll offset is added to the reported top, so y is in the WebView's
            // content coordinates.
            y = jsonObject.optInt("top") + mWebView.getScrollY();
            // "left" is used as pixels but "right" goes through dp2px; e.g. WIDTH 1080, left 30,
            // right 10 at a 3x density gives 1080-30-30 = 1020 wide, and aspect_ratio "0.5625"
            // gives (int) 573.75 = 573 high.
            ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(jsonObject.optInt("right"));
            ratioHeight = (int) (ratioWidth * ConvertUtils.toFloat(jsonObject.optString("aspect_ratio")));
            try {
                // Any exception during player setup, including a null player when creation failed,
                // is swallowed and no video is shown.
                mVideoViewLayout.setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth)
                        .setOnVideoPlayListener(videoPlayListener).setAutoRoate(true).onOrientationPortrait();
                AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
                mVideoViewLayout.showVideoCloseBtn();
                // Removing first lets a repeated call re-add the same view with new params, since
                // addView throws if the child already has a parent.
                mWebView.removeView(mVideoViewLayout);
                mWebView.addView(mVideoViewLayout, p);
                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "").setPlayBean(getPlayBean());
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onConfigurationChangedAction(HogeActionBar actionBar, Configuration newConfig) {
        if (mVideoViewLayout == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // HEIGHT and WIDTH are passed swapped so the player covers the rotated screen at 0,0,
            // and the WebView is scrolled to the top so that origin is visible.
            AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH, 0, 0);
            mVideoViewLayout.setLayoutParams(p);
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(actionBar, View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mVideoViewLayout.setLayoutParams(p);
            mWebView.setScrollY(mCurrentPoint);
            mVideoViewLayout.showVideoCloseBtn();
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(actionBar, View.VISIBLE);
        }
    }


    public void resume() {
        // resume and pause forward only to a visible player, then destroy and drop it when the
        // activity is finishing.
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    public void pause() {
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }
        if (mContext.isFinishing() && mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    public void destory() {
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout = null;
        }
    }

    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {
        @Override
        public void share() {

        }

        @Override
        public void comment() {

        }

        @Override
        public void fullScreen() {

            // Saves the scroll and scrolls to the top before requesting landscape; the actual
            // relayout happens in onConfigurationChangedAction.
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void back() {
            // In landscape, back returns to portrait and stores the current position as the play
            // position; in portrait it destroys the player and removes every WebView child, so the
            // next addVideoView creates a new one.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            } else {
                mVideoViewLayout.onDestroy();
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void loadVideoUrl(String video_url) {
            // The new url goes to setUploadData, but getPlayBean still takes its url from
            // videoUrl.
            mVideoViewLayout.setUploadData(false, video_url, "", "", "").setPlayBean(getPlayBean());
        }
    };
}
