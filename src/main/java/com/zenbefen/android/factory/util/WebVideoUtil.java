/*
 * Overlays a native video player on a WebView at a rectangle the page describes in JSON, and keeps
 * that overlay in step with orientation changes and the Activity lifecycle. addVideoView creates
 * the player once through initVideoView, converts the JSON into a position and size, and adds the
 * player as an AbsoluteLayout child of the WebView. Entering landscape saves the WebView scroll
 * offset in mCurrentPoint and scrolls to the top. Returning to portrait restores both the saved
 * rectangle and that offset. back either leaves landscape or destroys the player. resume and pause
 * also destroy the player once the Activity is finishing, and destory always does.
 */
package com.zenbefen.android.factory.util;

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
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoUtil {

    private VideoPlayerBase mVideoViewLayout;
    private WebView mWebView;
    private String videoTitle;
    private String videoUrl;
    /**
     * WebView scroll offset saved on entering landscape and restored on returning to portrait.
     */
    private int mCurrentPoint;
    /**
     * Player's top-left corner in WebView content coordinates, set by addVideoView.
     */
    private int x, y;
    /**
     * Portrait size of the player in pixels, reused when switching back from landscape.
     */
    private int ratioWidth, ratioHeight;
    private Activity mContext;

    public WebVideoUtil(Activity context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    protected VideoPlayListener videoPlayListener = new VideoPlayListener() {

        @Override
        public void share() {

        }

        @Override
        public void loadVideoUrl(String url) {

            // The url argument goes to setUploadData, while the PlayBean still carries the url and
            // title from the last addVideoView.
            mVideoViewLayout.setUploadData(false, url, "", "", "").setPlayBean(getPlayBean());
        }

        @Override
        public void fullScreen() {
            // Saves the offset so the portrait branch of onConfigurationChangedAction can restore
            // it, provided the Activity forwards the resulting configuration change.
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void finish() {

        }

        @Override
        public void comment() {

        }

        @Override
        public void back() {
            // In landscape, requests portrait and stores the current position so playback
            // continues from there. In portrait, destroys the player and removes every child of
            // the WebView; the next addVideoView creates a new player.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mVideoViewLayout.setPlay_position(mVideoViewLayout.getCurrentPosition());
            }else {
                mVideoViewLayout.onDestroy();
                mWebView.removeAllViews();
                mVideoViewLayout = null;
            }
        }
    };

    /**
     * Built from the fields set by the last addVideoView; before that call both are null.
     */
    private PlayBean getPlayBean() {
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(videoUrl);
        playBean.setTitle(videoTitle);
        return playBean;
    }

    protected void initVideoView() {
        // An existing player is only made visible again, since onComplement may have hidden it;
        // its listeners are already set.
        if (mVideoViewLayout != null) {
            Util.setVisibility(mVideoViewLayout, View.VISIBLE);
            return;
        }
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        // If no player is created, the later calls in addVideoView throw inside its inner try and
        // are caught there, so nothing is shown.
        if (mVideoViewLayout == null) {
            return;
        }
        mVideoViewLayout.setOnVideoPlayListener(videoPlayListener);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {

                // At completion, fullscreen playback returns to portrait; inline playback hides
                // the player until initVideoView shows it again.
                if (mVideoViewLayout.isFull()) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Util.setVisibility(mVideoViewLayout, View.GONE);
                }

            }
        });
    }

    public void addVideoView(String data) {
        initVideoView();
        try {
            // Reads the keys url, title, left, top, right and aspect_ratio; a missing key becomes
            // an empty string or 0 through optString and optInt.
            JSONObject json = new JSONObject(data);
            videoUrl = json.optString("url");
            videoTitle = json.optString("title");

            x = json.optInt("left");
            // Adding the current scroll turns top into a content position, e.g. top 100 at scroll
            // 400 gives y 500.
            y = json.optInt("top") + mWebView.getScrollY();
            // Only right passes through SizeUtils.dp2px; left is subtracted as is. If WIDTH is
            // 1080, left is 0 and dp2px returns 30, the width is 1050.
            ratioWidth = Variable.WIDTH - x - SizeUtils.dp2px(json.optInt("right"));
            // aspect_ratio is applied as height over width: 1050 × 0.5625 gives 590 after
            // truncation.
            ratioHeight = (int) (ratioWidth * ConvertUtils.toFloat(json.optString("aspect_ratio")));

            try {
                mVideoViewLayout
                        .setVideoLayoutBaseData("web", null, ratioWidth, ratioHeight, ratioWidth)
                        .setOnVideoPlayListener(videoPlayListener)
                        .setAutoRoate(true)
                        .onOrientationPortrait();
                // The portrait branch of onConfigurationChangedAction rebuilds these same params
                // from the stored fields.
                AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
                mVideoViewLayout.showVideoCloseBtn();

                // Removing first lets a repeat call move the existing player; addView throws if
                // the view still has a parent.
                mWebView.removeView(mVideoViewLayout);
                mWebView.addView(mVideoViewLayout, params);
                mVideoViewLayout.setUploadData(false, videoUrl, "", "", "").setPlayBean(getPlayBean());

            } catch (Exception ex) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onConfigurationChangedAction(final HogeActionBar hogeActionBar, Configuration configuration){
        if(mVideoViewLayout==null){
            return ;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // HEIGHT is passed as the width and WIDTH as the height, at 0, 0, with the WebView
            // scrolled to the top so that origin is on screen.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(Variable.HEIGHT, Variable.WIDTH,0,0);
            mVideoViewLayout.setLayoutParams(params);
            mCurrentPoint = mWebView.getScrollY();
            mWebView.setScrollY(0);
            mVideoViewLayout.showVideoBackBtn();
            mVideoViewLayout.onOrientationLandscape();
            Util.setVisibility(hogeActionBar, View.GONE);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ratioWidth + 1, ratioHeight + 1, x, y);
            mVideoViewLayout.setLayoutParams(params);
            // Restores the offset saved on entering landscape.
            mWebView.setScrollY(mCurrentPoint);
            mVideoViewLayout.showVideoCloseBtn();
            mVideoViewLayout.onOrientationPortrait();
            Util.setVisibility(hogeActionBar, View.VISIBLE);
        }
    }

    public void resume(){
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onResume();
        }
        // Checked after onResume, so a finishing Activity releases the player here as well as in
        // pause.
        if(mContext.isFinishing()){
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout=null;
            }
        }
    }

    public void pause(){
        if (mVideoViewLayout != null && mVideoViewLayout.getVisibility() == View.VISIBLE) {
            mVideoViewLayout.onPause();
        }
        if(mContext.isFinishing()){
            if (mVideoViewLayout != null) {
                mVideoViewLayout.onDestroy();
                mVideoViewLayout=null;
            }
        }
    }

    /**
     * A second call does nothing, since the field is null by then.
     */
    public void destory(){
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
            mVideoViewLayout=null;
        }
    }
}
