/*
 * Full-screen video player view that inflates a layout, embeds the view from
 * VideoPlayer.getVideoView, and surrounds it with a seek bar, time labels, a pause/play toggle, a
 * cover image, a loading icon and a close button. A Handler runnable re-posts itself about once a
 * second to sync the seek bar and current time, count down the auto-hide of the controls, and
 * switch the loading icon. Pause and resume requests are debounced through a second runnable that
 * also shows or hides the controls. Player callbacks update this UI, and most are then forwarded
 * to an optional outer VideoPlayerListener, while host lifecycle calls are mapped onto the
 * embedded player.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ResourceUtils;

public class FullVideoPlayer extends FrameLayout implements IVideoPlayerLifeCycle, VideoPlayerListener {
    private View contentView;
    private Context context;
    // 视频
    private RelativeLayout full_video_container;
    private ImageView full_video_cover;
    private NoDragSeekBar full_video_seekbar;
    private TextView full_video_current_time;
    private TextView full_video_total_time;
    private  ImageView full_video_control_img;
    private ImageView full_video_center_sign_img;
    private ImageView full_video_loading_icon;
    private ImageView full_video_close;


    private IVideoPlayer video_view;
    private LinearLayout full_video_bottom_layout;


    private boolean mDragging = false;
    private boolean isShow = false;
    private boolean isPause;

    private Animation anim_bottom_in;
    private Animation anim_bottom_out;

    private Handler handler;
    private long lastPosition;
    private PlayBean playbean;
    private long oldPosition = 0;
    private boolean withCover;
    private VideoPlayerListener listener;
    private boolean onPause;

    

    public FullVideoPlayer(Context context) {
        this(context, null);
    }

    public FullVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Order matters: init creates the Handler and finds the views that setListener and
        // setTimer then use.
        init();
        initAnim();
        setListener();
        setTimer();
    }

    private void setTimer(){
        // Starts the one-second progress loop; getCurrentPosition re-posts progress itself, so
        // this single post is enough.
        handler.postDelayed(progress,1000);
    }
    /**
     * 初始化方法
     */
    private void init() {
        // Created on the constructing thread's Looper, so every runnable posted below runs there.
        handler=new Handler();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.full_videoplayer_layout, null);
        addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        full_video_container =  contentView.findViewById(R.id.full_video_container);

        full_video_bottom_layout = (LinearLayout) contentView.findViewById(R.id.full_video_bottom_layout);
        full_video_loading_icon=contentView.findViewById(R.id.full_video_loading_icon);
        full_video_total_time =  contentView.findViewById(R.id.full_video_total_time);
        full_video_current_time =  contentView.findViewById(R.id.full_video_current_time);
        full_video_cover = (ImageView) contentView.findViewById(R.id.full_video_cover);
        full_video_close=contentView.findViewById(R.id.full_video_close);
        full_video_seekbar = (NoDragSeekBar) contentView.findViewById(R.id.full_video_seekbar);
        full_video_center_sign_img=(ImageView)contentView.findViewById(R.id.full_video_center_sign_img);
        full_video_control_img=contentView.findViewById(R.id.full_video_control_img);

        ImageLoaderUtil.loadingApngImage(context,full_video_loading_icon,R.drawable.video_loading_icon);
        // The embedded player is sized to Variable.WIDTH by Variable.HEIGHT, and this class
        // receives its callbacks through setPlayerListener below.
        video_view = VideoPlayer.getVideoView(getContext());
        video_view.setParams(new RelativeLayout.LayoutParams(Variable.WIDTH, Variable.HEIGHT));
        full_video_container.addView(video_view.getView());

        // Progress runs on a 0 to 1000 scale; the ticker and the seek handlers convert between it
        // and milliseconds.
        full_video_seekbar.setMax(1000);
        video_view.setPlayerListener(this);

    }

    /**
     * 初始化动画
     */
    public void initAnim() {
        anim_bottom_in = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(getContext(), R.anim.video_anim_bottom_out);
    }

    /**
     * 设置点击监听
     */
    public void setListener() {
        //控制暂停播放按钮点击监听
        full_video_control_img.setOnClickListener(new OnClickEffectiveListener() {
                                                     @Override
                                                     public void onClickEffective(View v) {
                                                         // The selected state means paused, so a click
                                                         // toggles: selected resumes, unselected pauses.
                                                         doPauseOrResume(!full_video_control_img.isSelected());
                                                     }
                                                 }
        );
        full_video_center_sign_img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The center sign is visible only while paused, so tapping it always resumes.
                doPauseOrResume(false);
            }
        });

        //seekbar进度改变监听
        full_video_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Changes are ignored until a positive duration is known and dragging is enabled
                // in prepared.
                if(video_view.getTime()<1||!full_video_seekbar.getDragEnable()){
                    return;
                }
                // setProgress calls from the ticker also arrive here; only user changes may seek.
                if (!fromUser) {
                    return;
                }
                // Integer division comes first: with mDuration 200000 ms each step is 200 ms, so
                // progress 250 seeks to 50000 ms. Durations under 1000 ms give 0 for every step.
                long position = mDuration /1000*progress;

                video_view.seek( (int) position);
                if (full_video_current_time != null) {
                    full_video_current_time.setText(generateTime(position));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                if(video_view.getTime()<1||!full_video_seekbar.getDragEnable()){
                    return;
                }
                // While mDragging is true the ticker neither overwrites the seek bar nor counts
                // toward auto-hide.
                mDragging=true;
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if(video_view.getTime()<1 || !full_video_seekbar.getDragEnable()){
                    return;
                }
                // Reset so the loading check in getCurrentPosition treats the first positive
                // position after the drag as progress.
                oldPosition = -1;
                mDragging=false;
                // When paused, the seek already made in onProgressChanged stands and playback
                // stays paused.
                if (!isPause) {
                    long newposition = mDuration /1000* seekBar.getProgress();
                    video_view.seek( (int) newposition);
                    if (full_video_current_time != null) {
                        full_video_current_time.setText(generateTime(newposition));
                    }
                    video_view.play();
                    // Replaces the pending tick, so the next sync comes 2 s after release instead
                    // of within the usual second.
                    handler.removeCallbacks(progress);
                    handler.postDelayed(progress,2000);
                }
            }
        });

        full_video_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                close();
            }
        });
    }

    /**
     * @param listener
     *            设置视频播放生命周期的监听
     */
    public void setPlayListener(VideoPlayerListener listener) {
        // Optional; every forward below checks it for null.
        this.listener = listener;
    }

    /**
     * Duration in ms from video_view.getTime(), set in prepared; it is zero until then, which
     * blocks seeking.
     */
    private long mDuration;

    /**
     * 设置播放时间和播放进度条
     */
    public void getCurrentPosition() {
        long position = video_view.getCurrentPos();
        if (!mDragging) {
            if (mDuration > 0&&position > 0&&mDuration>=position) {
                // Long arithmetic happens before the float conversion: position 50000 of mDuration
                // 200000 gives 250.
                float pos =  position*1000 / mDuration;
                // A result of 0 leaves the bar where it is.
                if (pos > 0) {
                    full_video_seekbar.setProgress((int) pos);
                }
                if (full_video_current_time != null) {
                    full_video_current_time.setText(generateTime(position));
                }
            } else {
                if (full_video_current_time != null) {
                    full_video_current_time.setText(generateTime(0));
                }
            }
        }
        // Re-posting here keeps the loop alive until onDestroy removes the handler's callbacks.
        handler.postDelayed(progress,1000);

        if(!mDragging && isShow){//防止拖动过程中控制栏消失
            // Ticks come about once a second, so the fifth tick while the controls are shown hides
            // them; onTouchEvent resets flag to 0.
            flag++;
            if(flag % 5 == 0) {//5秒控制条自动消失
                hide();
                flag = 0;
            }
        }

        // The icon is hidden while playing or user-paused; otherwise it hides only if the position
        // moved past oldPosition or the host is paused, and shows when playback is stalled.
        if(video_view.isplay()||isPause){
            full_video_loading_icon.setVisibility(GONE);
        }else if(position > oldPosition && position > 0||onPause){//加载完毕
            oldPosition=position;
            full_video_loading_icon.setVisibility(GONE);
        }else{
            full_video_loading_icon.setVisibility(VISIBLE);
        }
    }

    private Runnable progress=new Runnable() {
        @Override
        public void run() {
            getCurrentPosition();
        }
    };


    private int flag=0;//控制条自动隐藏的计时，触摸时重置
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch restarts the auto-hide count; only ACTION_UP toggles the controls, and
        // returning true consumes all touches so the whole gesture keeps arriving here.
        flag=0;
        switch (event.getAction()){
            case MotionEvent.ACTION_UP:
                showOrHide();
                break;
        }
        return true;
    }

    
    public void doPauseOrResume(boolean toPause) {
        // isPause holds the user's choice, which onResume and the seek bar consult.
        isPause = toPause;
        // Debounce: calls within 200 ms collapse into one run of showOrHide, which applies the
        // last isPause.
        handler.removeCallbacks(showOrHide);
        handler.postDelayed(showOrHide, 200);
        if (!toPause) {
            full_video_control_img.setSelected(false);
            full_video_center_sign_img.setVisibility(GONE);
        } else {
            full_video_control_img.setSelected(true);
            full_video_center_sign_img.setVisibility(VISIBLE);
        }
    }


    /**
     * 显示隐藏控制条
     */
    public void showOrHide() {
        if (full_video_bottom_layout.getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void hide (){
        // Does nothing unless visible, so the ticker can call it repeatedly; clearing isShow stops
        // the auto-hide count.
        if (full_video_bottom_layout.getVisibility() == View.VISIBLE) {
            isShow = false;
            full_video_bottom_layout.setAnimation(anim_bottom_out);
            full_video_bottom_layout.setVisibility(View.GONE);
            full_video_close.setVisibility(GONE);
        }
    }

    public void show (){
        // Acts only on GONE, so an INVISIBLE layout stays hidden.
        if(full_video_bottom_layout.getVisibility() == GONE) {
            isShow = true;
            full_video_bottom_layout.setAnimation(anim_bottom_in);
            full_video_bottom_layout.setVisibility(View.VISIBLE);
            full_video_close.setVisibility(VISIBLE);
        }
    }

    

    private Runnable showOrHide = new Runnable() {

        @Override
        public void run() {
            // Controls stay visible while paused and are hidden on resume.
            if (isPause) {
                show();
                video_view.onpause();
            } else {
                hide();
                video_view.play();
            }
        }
    };

    

    /**
     * 外部调用方法，设置视频播放器要播放的数据
     *
     * @param playbean
     */
    public void setPlayBean(PlayBean playbean) {
        this.playbean = playbean;
        // The cover is loaded from getImg() only when it is not empty.
        playbean.setM3u8(playbean.getM3u8());
        // Only the URL is set here; playback starts through play() or the debounced resume that
        // prepared schedules.
        video_view.setUrl(playbean.getM3u8());
        if (TextUtils.isEmpty(playbean.getImg())) {
        } else {
            full_video_cover.setVisibility(VISIBLE);
            ImageLoaderUtil.loadingImg(getContext(), playbean.getImg(), full_video_cover, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T resource) {
                    // Only a loaded cover is hidden in prepared and shown again in completed.
                    withCover = true;
                }

                @Override
                public void onLoadFailed() {
                    // On failure the cover is hidden and withCover stays false.
                    full_video_cover.setVisibility(GONE);
                }
            }, Variable.WIDTH, Variable.HEIGHT);
        }
    }

    public void play() {
        video_view.play();
        // Hides the cover at once, whether or not it has loaded.
        ResourceUtils.setVisibility(full_video_cover, GONE);
    }

    @Override
    public void onResume() {
        // A user pause survives a host pause and resume; the player restarts only if the user had
        // not paused it.
        if (!isPause) {
            video_view.play();
            // For player type 0, playback also returns to the position saved in onPause.
            if (video_view.getPlayerType() == 0) {
                video_view.seek(lastPosition);
            }
        }
        // Clearing onPause lets the loading icon show again if playback stalls.
        onPause=false;
    }

    @Override
    public void onPause() {
        // Saved before pausing so onResume can seek back to it.
        lastPosition = video_view.getCurrentPos();
        video_view.onpause();
        onPause=true;
    }

    @Override
    public void onStop() {
        video_view.onstop();
    }

    @Override
    public void onDestroy() {
        if(video_view.isplay()){
            video_view.onstop();
        }
        if(video_view!=null){
            video_view.onDestroy();
        }
        if(handler!=null){
            // Drops the pending progress and showOrHide runnables so neither touches the view
            // afterwards.
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    @Override
    public void prepared() {
        // The duration sets the seek-bar scale and decides whether dragging is allowed; zero or a
        // negative value disables seeking.
        mDuration = video_view.getTime();
        full_video_seekbar.setDragEnable(mDuration>0);

        full_video_total_time.setText(generateTime(video_view.getTime()));
        // Schedules play and hides the controls 200 ms later through showOrHide.
        doPauseOrResume(false);
        if (withCover) {
           full_video_cover.setVisibility(GONE);
        }
        if (listener != null) {
            listener.prepared();
        }
        video_view.getVideoWidth();
        video_view.getVideoHeight();
    }

    @Override
    public void getVideoSize(int videoWidth, int videoHeight) {
        
    }

    /**
     * Takes milliseconds: 3725000 gives 01:02:05, while 125000 gives 02:05, since the hour field
     * appears only from one hour up.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d",
                minutes, seconds);
    }

    @Override
    public void error(String vid, int what, int errorCode) {
        if (listener != null) {
            listener.error(vid, what, errorCode);
        }
    }

    @Override
    public void info(String vid, int what, int extra) {
        if (listener != null) {
            listener.info(vid, what, extra);
        }
    }

    @Override
    public void completed() {
        // Schedules a pause that shows the controls and center sign, then rewinds the UI and the
        // player to the start.
        doPauseOrResume(true);
        full_video_seekbar.setProgress(0);
        full_video_seekbar.setSecondaryProgress(0);
        video_view.seek(0);
        if (withCover) {
            full_video_cover.setVisibility(VISIBLE);
        }
        // Set directly; it matches generateTime(0).
        full_video_current_time.setText("00:00");

        if (listener != null) {
            listener.completed();
        }
    }

    @Override
    public void seekCompleted() {
        if (listener != null) {
            listener.seekCompleted();
        }
    }

    @Override
    public void buffered(String vid, int percent) {
        // The raw percent becomes the secondary progress before being forwarded.
        full_video_seekbar.setSecondaryProgress(percent);
        if (listener != null) {
            listener.buffered( vid, percent);
        }
    }

    @Override
    public void close() {
        if (listener != null) {
            listener.close();
        }
    }
}
