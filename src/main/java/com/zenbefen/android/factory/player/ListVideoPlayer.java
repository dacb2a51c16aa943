/*
 * Floats one video player over a scrolling list so it appears to sit on the row being played.
 * setContainer supplies the parent layout, and init builds the player once inside it, hidden.
 * setCurrentView records the row's window position and size, and play moves the container there
 * before posting the URL load. The scroll callbacks keep the container's Y tracking the row while
 * it is in view, and pin it near the bottom otherwise. Configuration and full-screen calls switch
 * between full-screen and that saved row geometry. The container and player fields are
 * dereferenced without checks, so setContainer, then init, must come before the other calls.
 */
package com.zenbefen.android.factory.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.list.ViewAnimator;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class ListVideoPlayer extends LinearLayout implements VideoPlayListener {

    private VideoPlayerBase mVideoViewLayout;
    /**
     * The screen_location values are window coordinates of the row, with getMenuHeight subtracted
     * from Y. The player sizes are the row's size. playerPosition is the row's list index.
     * firstVisible and visibleItem are the last window reported to setOnScroll, which
     * setOnScrollStateChanged reuses.
     */
    private int screen_location_x, screen_location_y, player_width, player_height, playerPosition, firstVisible, visibleItem;
    private View current_view;
    private OnVideoStateChangeListener onVideoStateChangeListener;
    private Context mContext;
    private Activity mActivity;
    private LinearLayout.LayoutParams videoPlayer_LayoutParams;
    private RelativeLayout.LayoutParams videoPlayerParent_rl_pramas;
    private LinearLayout video_parent_ll;
    private String sign;
    /**
     * Set while the played row is out of the visible range, so the next in-range setOnScroll
     * replaces current_view with the listener's getCurrentView before measuring.
     */
    private boolean needReGet;
    private Map<String, String> module_data;
    /**
     * Read only in init, when the player is created, so changing it afterwards has no effect on an
     * existing player.
     */
    private boolean needDanmu = true;

    public interface OnVideoStateChangeListener {
        void back();

        void share();

        void onCompletion();

        void comment();

        View getCurrentView();
    }

    public ListVideoPlayer(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
        this.mContext = context;
    }

    /**
     * sign is stored here, and the event posts below use that value.
     */
    public ListVideoPlayer(Context context, String sign, Activity activity) {
        super(context);
        this.sign = sign;
        this.mActivity = activity;
        this.mContext = context;
    }

    /**
     * 设置播放器container
     *
     * @param video_parent_ll
     * @param videoPlayerParent_rl_pramas
     */
    public ListVideoPlayer setContainer(LinearLayout video_parent_ll, RelativeLayout.LayoutParams videoPlayerParent_rl_pramas) {
        this.video_parent_ll = video_parent_ll;
        this.videoPlayerParent_rl_pramas = videoPlayerParent_rl_pramas;
        return this;
    }

    public void setNeedDanmu(boolean needDanmu) {
        this.needDanmu = needDanmu;
    }

    /**
     * module_data is stored on every call, but the player is built only on the first call. Later
     * calls just swap the map that play reads.
     */
    public void init(Map<String, String> map) {
        this.module_data = map;
        if (mVideoViewLayout != null){
            return;
        }
        // The container stays hidden until play makes it visible.
        video_parent_ll.setVisibility(View.GONE);
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext, needDanmu);
        mVideoViewLayout.setVideoLayoutBaseData(map.get("sign"), map, 40, 30, Variable.WIDTH)
                .setOnVideoPlayListener(this)
                .setAutoRoate(true)
                .onOrientationPortrait();
        videoPlayer_LayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        videoPlayer_LayoutParams.gravity = Gravity.CENTER;
        mVideoViewLayout.setLayoutParams(videoPlayer_LayoutParams);

        // Replaces any params given to setContainer, so later size changes act on this fresh
        // WRAP_CONTENT object.
        videoPlayerParent_rl_pramas = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        video_parent_ll.setLayoutParams(videoPlayerParent_rl_pramas);
        video_parent_ll.addView(mVideoViewLayout);
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onComplement() {
                if (onVideoStateChangeListener != null){
                    onVideoStateChangeListener.onCompletion();
                }
                // A landscape full-screen finish asks the host for portrait again. A vertical
                // full-screen finish drops back out of that mode and hides the container. This
                // casts mContext, so the context must be an Activity.
                if (mVideoViewLayout.isFull()){
                    ((Activity)mContext).setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if(mVideoViewLayout.isVerticalFull()){
                    mVideoViewLayout.updateOrientationPortraitFull();
                    Util.setVisibility(video_parent_ll, View.GONE);
                }
            }
        });
        mVideoViewLayout.setOnVideoPlayListener(this);
        setShowTopBack();
    }

    /**
     * Expands the container to fill its parent for vertical full-screen. It posts action value 2,
     * which updatePortraitVideo answers with value 1. It clears the translation so the player sits
     * at the parent's origin.
     */
    public void updateVericalFull(){
        ViewGroup.LayoutParams layoutParams = video_parent_ll.getLayoutParams();
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 2);
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        video_parent_ll.setLayoutParams(layoutParams);
        mVideoViewLayout.onOrientationPortraitFull();
        ViewAnimator.putOn(video_parent_ll).translationX(0);
        ViewAnimator.putOn(video_parent_ll).translationY(0);
        mVideoViewLayout.showVideoBackBtn();

        videoPlayerParent_rl_pramas.width = LayoutParams.MATCH_PARENT;
        videoPlayerParent_rl_pramas.height = LayoutParams.MATCH_PARENT;

        videoPlayer_LayoutParams.width = LayoutParams.MATCH_PARENT;
        videoPlayer_LayoutParams.height = LayoutParams.MATCH_PARENT;
    }

    public void updatePortraitVideo(SystemBarTintManager manage){
        ViewGroup.LayoutParams layoutParams = video_parent_ll.getLayoutParams();
        if (!ConfigureUtils.isMoreModule(sign)) {
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
        }
        EventUtil.getInstance().post(sign, "video_play_action", 1);
        SystemBarTintUtil.setSystemBarTintManagerColor(manage, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000"));

        // The container is the screen width less 24dp, with height at 0.56 of that width. For
        // example, with WIDTH 1080 and 24dp = 72px, width is 1008 and height is (int) 564.48 =
        // 564.
        layoutParams.width = (Variable.WIDTH - Util.dip2px(24));
        layoutParams.height = (int) (layoutParams.width * 0.56);

        video_parent_ll.setLayoutParams(layoutParams);
        mVideoViewLayout.onOrientationPortrait();
        // Slides the container back onto the row position saved by setCurrentView.
        ViewAnimator.putOn(video_parent_ll).translationX(screen_location_x);
        ViewAnimator.putOn(video_parent_ll).translationY(screen_location_y);
        mVideoViewLayout.showVideoCloseBtn();
    }

    /**
     * The lifecycle forwards do nothing until init has created the player.
     */
    public void setPause() {
        if (mVideoViewLayout != null)
            mVideoViewLayout.onPause();
    }

    public void setResume() {
        if (mVideoViewLayout != null)
            mVideoViewLayout.onResume();
    }

    public void setStop() {
        if (mVideoViewLayout != null)
            mVideoViewLayout.onStop();
    }

    public void setDestroy() {
        if (mVideoViewLayout != null)
            mVideoViewLayout.onDestroy();
    }

    /**
     * The position is read from getLocationInWindow, so the row must already be laid out or the
     * sizes come back 0. For example, a row at window Y 500 with a 207px menu height gives
     * screen_location_y 293.
     */
    public ListVideoPlayer setCurrentView(View currentView, int position) {
        this.current_view = currentView;
        int[] scanPos = new int[2];
        current_view.getLocationInWindow(scanPos);
        screen_location_x = scanPos[0];
        screen_location_y = scanPos[1] - getMenuHeight();
        player_height = currentView.getHeight();
        player_width = currentView.getWidth();
        playerPosition = position;
        return this;
    }

    public ListVideoPlayer play(String url) {
        // Uses a default 4:3 aspect ratio.
        return play(url, 4, 3);
    }

    public ListVideoPlayer play(final String url, int ratio_w, int ratio_h) {
        video_parent_ll.setY(screen_location_y);
        video_parent_ll.setX(screen_location_x);
        videoPlayerParent_rl_pramas.width = player_width;
        videoPlayerParent_rl_pramas.height = player_height;

        videoPlayer_LayoutParams.width = player_width;
        videoPlayer_LayoutParams.height = player_height;

        mVideoViewLayout.setVideoLayoutBaseData(module_data.get("sign"), module_data, ratio_w, ratio_h, player_width)
                .setProgramName("")
                .setOnVideoPlayListener(this)
                .onOrientationPortrait();
        // Stops any current playback first. The new URL is loaded in a later handler turn rather
        // than inline.
        mVideoViewLayout.onStop();
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                loadVideoUrl(url);
            }
        });
        video_parent_ll.setVisibility(VISIBLE);
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(url);
        mVideoViewLayout.setPlayBean(playBean);
        return this;
    }

    /**
     * Same as the three-argument play, but it also passes the row height to the player and marks
     * the PlayBean with a title and vertical flag.
     */
    public ListVideoPlayer play(final String url, String title, boolean isVertical, int ratio_w, int ratio_h) {
        video_parent_ll.setY(screen_location_y);
        video_parent_ll.setX(screen_location_x);
        videoPlayerParent_rl_pramas.width = player_width;
        videoPlayerParent_rl_pramas.height = player_height;

        videoPlayer_LayoutParams.width = player_width;
        videoPlayer_LayoutParams.height = player_height;

        mVideoViewLayout.setVideoLayoutBaseData(module_data.get("sign"), module_data, ratio_w, ratio_h, player_width, player_height)
                .setProgramName("")
                .setOnVideoPlayListener(this)
                .onOrientationPortrait();
        mVideoViewLayout.onStop();
        Util.getHandler(mContext).post(new Runnable() {
            @Override
            public void run() {
                loadVideoUrl(url);
            }
        });
        video_parent_ll.setVisibility(VISIBLE);
        PlayBean playBean = new PlayBean();
        playBean.setM3u8(url);
        playBean.setTitle(title);
        playBean.setVertical(isVertical);
        mVideoViewLayout.setPlayBean(playBean);
        return this;
    }

    public VideoPlayerBase getVideoViewLayout() {
        return mVideoViewLayout;
    }

    /**
     * Repositions only from the stored scroll window and current_view. Unlike setOnScroll, it
     * never refreshes current_view from the listener.
     */
    public void setOnScrollStateChanged() {
        if (video_parent_ll.getVisibility() != VISIBLE) {
            return;
        }
        if (current_view == null || mVideoViewLayout == null) {
            return;
        }
        // When both the played row and the first visible row have index below 5, the container
        // always follows the row's live Y, even if that row is off screen.
        if (playerPosition < 5 && firstVisible < 5){
            int[] scanPos = new int[2];
            current_view.getLocationInWindow(scanPos);
            screen_location_y = scanPos[1] - getMenuHeight();
            video_parent_ll.setY(screen_location_y);
        } else {
            // The row is visible when playerPosition lies in [firstVisible, firstVisible +
            // visibleItem). For example, 10 and 6 cover indices 10 to 15, so index 16 falls to the
            // pinned branch.
            int i = firstVisible + visibleItem;
            if (playerPosition > firstVisible - 1 && playerPosition < i) {
                int[] scanPos = new int[2];
                current_view.getLocationInWindow(scanPos);
                screen_location_y = scanPos[1] - getMenuHeight();
                video_parent_ll.setY(screen_location_y);
            } else {
                // Parks the player at the bottom of the screen, player_height plus 50dp plus the
                // menu height above Variable.HEIGHT.
                video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
            }
        }
    }

    public void setOnScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The scroll window is recorded before the visibility check, so setOnScrollStateChanged
        // has current values even while the player is hidden.
        this.firstVisible = firstVisibleItem;
        this.visibleItem = visibleItemCount;
        if (video_parent_ll.getVisibility() != VISIBLE) {
            return;
        }
        if (current_view == null || mVideoViewLayout == null) {
            return;
        }
        if (playerPosition < 5 && firstVisibleItem < 5) {
            int[] scanPos = new int[2];
            current_view.getLocationInWindow(scanPos);
            screen_location_y = scanPos[1] - getMenuHeight();
            video_parent_ll.setY(screen_location_y);
        } else {
            int i = firstVisibleItem + visibleItemCount;
            if (playerPosition > firstVisibleItem - 1 && playerPosition < i) {
                int[] scanPos = new int[2];
                if (needReGet) {
                    needReGet = false;
                    if (onVideoStateChangeListener != null) {
                        if (onVideoStateChangeListener.getCurrentView() != null) {
                            current_view = onVideoStateChangeListener.getCurrentView();
                        }
                    }
                }
                current_view.getLocationInWindow(scanPos);
                screen_location_y = scanPos[1] - getMenuHeight();
                video_parent_ll.setY(screen_location_y);
            } else {
                needReGet = true;
                video_parent_ll.setY(Variable.HEIGHT - player_height - Util.dip2px(50) - getMenuHeight());
            }
        }
    }

    /**
     * The landscape test reads the activity's configuration and the portrait test reads this
     * view's. In any other orientation neither branch runs and the back-button state is left as
     * is.
     */
    private void setShowTopBack() {
        if (mActivity.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.setShowTopBack(true);
        } else if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.setShowTopBack(false);
        }
    }

    public void setOnConfigurationChanged(Activity activity) {
        if (activity.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();
            video_parent_ll.setY(0);
            video_parent_ll.setX(0);
            videoPlayerParent_rl_pramas.width = LayoutParams.MATCH_PARENT;
            videoPlayerParent_rl_pramas.height = LayoutParams.MATCH_PARENT;

            videoPlayer_LayoutParams.width = LayoutParams.MATCH_PARENT;
            videoPlayer_LayoutParams.height = LayoutParams.MATCH_PARENT;
            // Rotating to landscape with nothing shown asks the activity to return to portrait.
            if (video_parent_ll.getVisibility() == GONE){
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mVideoViewLayout.setShowTopBack(true);
        } else if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.onOrientationPortrait();
            video_parent_ll.setY(screen_location_y);
            video_parent_ll.setX(screen_location_x);
            videoPlayerParent_rl_pramas.width = player_width;
            videoPlayerParent_rl_pramas.height = player_height;

            videoPlayer_LayoutParams.width = player_width;
            videoPlayer_LayoutParams.height = player_height;
            mVideoViewLayout.setShowTopBack(false);
        }
    }

    public void setOnVideoStateChangeListener(
            OnVideoStateChangeListener onVideoStateChangeListener) {
        this.onVideoStateChangeListener = onVideoStateChangeListener;
    }

    /**
     * The Y offset subtracted from every window position, 45dp plus the status bar height. For
     * example, at density 3 with a 72px status bar it is 135 + 72 = 207.
     */
    private int getMenuHeight() {
        return Util.dip2px(45) + ScreenUtil.getStatusBarHeight(mActivity);
    }

    @Override
    public void loadVideoUrl(String url) {
        mVideoViewLayout.setVideoUrl(url);
    }

    @Override
    public void back() {
        // The back press is forwarded only in landscape. In portrait it is ignored.
        if (onVideoStateChangeListener != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                onVideoStateChangeListener.back();
            }
        }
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
        // Toggles by the current orientation, requesting portrait from landscape and landscape
        // from anything else.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
