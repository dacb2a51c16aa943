/*
 * Drives a single video player that floats over a list: a container view is moved so the player
 * sits over the tapped item, then follows the list as it scrolls. The caller must call
 * setIsBaseCardItemView (optional), then initVideoView, then setParent and setPlayInfo; the player
 * is torn down when the active item leaves the visible rows, when playback completes, on the back
 * action and on header reset. Portrait full screen, landscape and the return to the inline size
 * all resize the container, reposition it and post tab and play events through EventUtil. After
 * onDestroy, initVideoView must run again before the player is used.
 */
package com.zenbefen.android.factory.list;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class BaseListVideoPlayer implements IListVideoPlayer {

    private boolean mCanMoveVideoContainer = true;
    /**
     * Accumulates scroll distance; startMoveFloatContainer adds its total to mOriginalHeight to
     * place the container during a scroll.
     */
    private ListScrollDistanceCalculator mDistanceListener = new ListScrollDistanceCalculator();
    private VideoPlayerBase mVideoPlayer;
    private ViewGroup mVideoFloatContainer;
    /**
     * Index of the item that owns the playing video, taken from the bean in setPlayInfo; -1 until
     * then.
     */
    private int mCurrentActiveVideoItem = -1;
    private View mCurrentPlayArea;

    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Container Y offset to restore: set from the tapped item in startMoveFloatContainer and
     * rebased to the current translation whenever scrolling goes idle.
     */
    private float mOriginalHeight;
    private int videoheight;
    private int videoWidth;
    /**
     * Screen X of the tapped play area, used as the container's X translation whenever it returns
     * to the inline size.
     */
    private int mCurrentPlayAreaX;
    /**
     * True only between a touch scroll or fling and the next idle state; onScroll ignores scroll
     * events while it is false.
     */
    private boolean mUserTouchHappened;
    private boolean isBaseCardItemView = false;

    @Override
    public void setIsBaseCardItemView(boolean isBaseCardItemView) {
        // Must be called before initVideoView, which is the only place the flag is handed to
        // mDistanceListener.
        this.isBaseCardItemView = isBaseCardItemView;
    }

    @Override
    public void initVideoView(Context context, Map<String, String> module_data, int videoWidth, int videoheight) {
        mContext = context;
        this.module_data = module_data;
        this.videoheight = videoheight;
        this.videoWidth = videoWidth;
        // module_data must not be null, since its "sign" entry is read right away;
        // videoPlayListener is a field initialiser, so it already exists here.
        mVideoPlayer = VideoPlayer.createVideoPlayer(context, false);
        mVideoPlayer.setFixSize(videoWidth, videoheight);
        mVideoPlayer.setVideoLayoutBaseData(module_data.get("sign"), module_data, videoWidth, videoheight, Variable.WIDTH)
                .setOnVideoPlayListener(videoPlayListener)
                .setHideScreeShot(true)
                .showisListPLay(true)
                .setAutoRoate(true)
                .onOrientationPortrait();
        // On completion the container is shrunk back to the inline size, the player is destroyed,
        // and events are posted with the sign given to setPlayInfo.
        mVideoPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
                layoutParams.height = BaseListVideoPlayer.this.videoheight;
                layoutParams.width = BaseListVideoPlayer.this.videoWidth;
                mVideoFloatContainer.setLayoutParams(layoutParams);
                BaseListVideoPlayer.this.onDestroy();
                if(!ConfigureUtils.isMoreModule(sign)){
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
                }
                EventUtil.getInstance().post(sign, "video_play_action", 1);
            }
        });
        mVideoPlayer.showVideoCloseBtn();
        mDistanceListener.setIsBaseCardItemView(isBaseCardItemView);

        // Full toggles pin the container at (0, 0) at screen size; leaving full restores the
        // inline size and the saved position. The null checks cover a toggle that arrives after
        // onDestroy.
        mVideoPlayer.setVideoVerticalFullListener(new VideoOrientationPortraitFullListener() {
            @Override
            public void verticalFull(boolean full) {
                if(mVideoFloatContainer != null && mVideoPlayer != null){
                    ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
                    if(full){
                        EventUtil.getInstance().post("hide_main_tab_sign","hide_main_tab_action", 2);
                        EventUtil.getInstance().post("video_play_sign","video_play_action", 2);
                        layoutParams.height = Variable.HEIGHT;
                        layoutParams.width = Variable.WIDTH;
                        mVideoPlayer.onOrientationPortraitFull();
                        ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
                        ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
                    }else {
                        EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
                        EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
                        layoutParams.height = BaseListVideoPlayer.this.videoheight;
                        layoutParams.width = BaseListVideoPlayer.this.videoWidth;
                        mVideoPlayer.onOrientationPortrait();
                        ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
                        ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
                    }
                    mVideoFloatContainer.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Only back acts, by destroying the player; the other callbacks are intentionally empty.
     */
    private VideoPlayListener videoPlayListener = new VideoPlayListener() {

        @Override
        public void back() {
            onDestroy();
            return;
        }

        @Override
        public void share() {

        }

        @Override
        public void comment() {

        }

        @Override
        public void finish() {

        }

        @Override
        public void fullScreen() {

        }

        @Override
        public void loadVideoUrl(String url) {

        }


    };

    /**
     * 默认在头部
     *
     * @param currentPlayArea 如果是点击，当前被点击的view
     * @param fromClickPlay   是否是来自播放点击事件
     */
    @Override
    public void startMoveFloatContainer(View currentPlayArea, boolean fromClickPlay) {
        // Nothing moves while the container is hidden.
        if (mVideoFloatContainer.getVisibility() != View.VISIBLE)
            return;

        float newYinContainer = 0;
        // The container's Y is reset to 0 before the two screen positions are measured, and the
        // offset between them becomes its new Y. Example: item top at screen y 600 and container
        // at y 200 give 400, stored as mOriginalHeight.
        if (fromClickPlay) {
            newYinContainer = 0;

            ViewAnimator.putOn(mVideoFloatContainer).translationY(newYinContainer);
            int[] currentLoc = new int[2];
            int[] containerLoc = new int[2];
            mCurrentPlayArea = currentPlayArea;
            mCurrentPlayArea.getLocationOnScreen(currentLoc);
            mVideoFloatContainer.getLocationOnScreen(containerLoc);
            newYinContainer = currentLoc[1] - containerLoc[1];
            mOriginalHeight = newYinContainer;
            mCurrentPlayAreaX = currentLoc[0];
            ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
        } else {
            // During a scroll the target Y is the accumulated distance plus mOriginalHeight, and a
            // zero distance leaves the container in place. Example: mOriginalHeight 400 and
            // distance -150 give 250.
            newYinContainer = mDistanceListener.getTotalScrollDistance();
            if (newYinContainer == 0) return;
        }
        newYinContainer = newYinContainer + (fromClickPlay ? 0 : mOriginalHeight);
        // Saved so moveFloatContainer can add increments to the last position set here.
        mCurrentY = newYinContainer;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(newYinContainer);
    }

    private float mCurrentY;

    @Override
    public void moveFloatContainer(int yDistance) {
        mCurrentY += yDistance;
        ViewAnimator.putOn(mVideoFloatContainer).translationY(mCurrentY);
    }

    @Override
    public VideoPlayerBase getVideoPlayer() {
        return mVideoPlayer;
    }

    @Override
    public void onStop() {
        // Unlike onResume and onPause, stopping also requires that setParent has run.
        if (mVideoFloatContainer != null && mVideoPlayer != null) {
            mVideoPlayer.onStop();
        }
    }

    @Override
    public void onResume() {
        if (mVideoPlayer != null)
            mVideoPlayer.onResume();
    }

    @Override
    public void onPause() {
        if (mVideoPlayer != null)
            mVideoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        // Guarded by the null check, so repeated calls (onScroll may call this on every scroll
        // event) do nothing after the first. mContext must be an Activity and setParent must
        // already have run.
        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
            mVideoPlayer = null;
            mVideoFloatContainer.removeAllViews();
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void setParent(ViewGroup floatContainer) {
        mVideoFloatContainer = floatContainer;
        // Needs the player created by initVideoView; after onDestroy there is no player to add.
        floatContainer.addView(mVideoPlayer);
    }

    @Override
    public void setFragmentParent(SystemBarTintManager tintManager2, View rootView2) {
        tintManager = tintManager2;
        rootView = rootView2;
    }

    private ListVideoBean bean;
    private View rootView;
    private SystemBarTintManager tintManager;

    @Override
    public void setPlayInfo(ListVideoBean bean, String sign) {
        this.sign = sign;
        this.bean = bean;
        PlayBean playBean = new PlayBean();
        playBean.setColumnName(bean.getColumnName());
        playBean.setId(bean.getVideoId());
        playBean.setM3u8(bean.getUrl());
        // Throws if the player has been destroyed, because mVideoPlayer is null then.
        mVideoPlayer.setPlayBean(playBean);
        mCurrentActiveVideoItem = bean.getPosition();
    }

    @Override
    public void showLoading() {
        mVideoPlayer.showLoading();

    }


    private IListScrollListener scrollListener = new IListScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mCanMoveVideoContainer)
                mDistanceListener.onScrollStateChanged(view, scrollState);

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //空闲状态
                    mUserTouchHappened = false;
                    // On idle the container's current Y becomes the new base, so the next scroll's
                    // distance is added to where the container is resting.
                    if (mCanMoveVideoContainer)
                        mOriginalHeight = mVideoFloatContainer.getTranslationY();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    //手指触摸滚动
                    mUserTouchHappened = true;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (!mUserTouchHappened) return;

            if (mCanMoveVideoContainer) {
                mDistanceListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                startMoveFloatContainer(null, false);
            }

            ListView listView = (ListView) view;
            // Header rows are subtracted so the range matches item positions. Example: 2 headers,
            // firstVisibleItem 5 and visibleItemCount 4 give visible items 3 to 6, so an active
            // item 7 destroys the player.
            if (firstVisibleItem < listView.getHeaderViewsCount()) {
                firstVisibleItem = 0;
            } else {
                firstVisibleItem = firstVisibleItem - listView.getHeaderViewsCount();
            }

            if (mCurrentActiveVideoItem < firstVisibleItem || mCurrentActiveVideoItem > firstVisibleItem + visibleItemCount - 1) {
                onDestroy();
            }
        }
    };


    /**
     * 滑动监听
     */
    public interface IListScrollListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    @Override
    public IListScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * 下拉刷新的时候 关闭视频播放
     */
    @Override
    public XListView.ResetListHeaderListener getResetHeaderListener() {
        // A new listener is created on each call, and each one destroys the current player.
        return new XListView.ResetListHeaderListener() {
            @Override
            public void resetHeader() {
                onDestroy();
            }
        };
    }

    private String sign;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This assumes setParent has run; the player may already be destroyed, so its calls are
        // skipped then.
        ViewGroup.LayoutParams layoutParams = mVideoFloatContainer.getLayoutParams();
        // Portrait returns the container to the inline size at the saved X and Y and shows the
        // close button; landscape swaps Variable.WIDTH and Variable.HEIGHT relative to
        // verticalFull's full-screen size, pins the container at (0, 0) and shows the back button.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//表示当前屏幕为竖屏
            if(!ConfigureUtils.isMoreModule(sign)){
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            }
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
            layoutParams.height = videoheight;
            layoutParams.width = videoWidth;
            if (mVideoPlayer != null)
                mVideoPlayer.onOrientationPortrait();
            ViewAnimator.putOn(mVideoFloatContainer).translationX(mCurrentPlayAreaX);
            ViewAnimator.putOn(mVideoFloatContainer).translationY(mOriginalHeight);
            if (mVideoPlayer != null)
                mVideoPlayer.showVideoCloseBtn();
        } else {//当前为横屏
            if(!ConfigureUtils.isMoreModule(sign)){
                // Action 2 goes with landscape and full screen and action 1 with the inline size;
                // the tab event is skipped when ConfigureUtils reports sign as a more-module.
                EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            }
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
            layoutParams.height = Variable.WIDTH;
            layoutParams.width = Variable.HEIGHT;
            if (mVideoPlayer != null)
                mVideoPlayer.onOrientationLandscape();
            ViewAnimator.putOn(mVideoFloatContainer).translationX(0);
            ViewAnimator.putOn(mVideoFloatContainer).translationY(0);
            if (mVideoPlayer != null)
                mVideoPlayer.showVideoBackBtn();
        }
        mVideoFloatContainer.setLayoutParams(layoutParams);
    }
}
