/*
 * The whole UI is built in code, and updateBars recomputes which controls show from mode flags
 * (isFull, isVerticalFull, listPlay, showTopBack, liveInteractive, giftShown and others); setters
 * that change a flag call it. Playback flows from setPlayBean to setVideoUrl to the engine. Engine
 * events come back through the VideoPlayerListener methods, and a once-a-second progressTask on
 * the main-thread handler keeps the time labels and the seek bar in step. Host screens must
 * forward onResume, onPause, onStop and onDestroy, which start and stop that task and the engine.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.danma.DanmakuUtil;
import com.zenbefen.android.factory.listeners.VideoOrientationPortraitFullListener;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's inline video player: an IVideoPlayer engine (from VideoPlayer.getVideoView) with a
 * top bar (back, title, live duration, share, close), a loading spinner, an error line that
 * retries on tap, and a bottom bar (play/pause, position, seek bar, length, full screen). The
 * bars hide a few seconds after a tap. In portrait it is as wide as given and as high as its
 * ratio; in landscape and in vertical full screen it fills its parent. Live streams hide the
 * seek bar. In landscape with live interaction on, a danmaku input line and the gift switch are
 * shown. The hosting screen handles back, share and full screen through its VideoPlayListener.
 */
public class VideoPlayerBase extends FrameLayout implements VideoPlayerListener {

    /**
     * The user wrote a danmaku in the player's own input line.
     */
    public interface SendDanMuMessageListener {
        void sendDanMuMessage(Button btnSend, String danmuMessage);
    }

    /**
     * The user switched gift animations on or off.
     */
    public interface OnGiftOPenListener {
        void onGiftOPenListener(ToggleButton button);
    }

    /**
     * Milliseconds the bars stay up after the last tap or control action.
     */
    private static final int HIDE_CONTROLS_DELAY = 4000;

    /**
     * The bean now playing, set by setPlayBean. While it is null, updateBars treats the video as
     * not live.
     */
    public PlayBean mPlayBean;

    protected final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IVideoPlayer videoView;
    private DanmakuUtil danmakuUtil;
    private DataListAdapter dataListAdapter;
    private AdBaseBean adbasebean;

    private LinearLayout topBar;
    private ImageView backBtn;
    private TextView titleText;
    private TextView durationTimeText;
    private ImageView shareBtn;
    private ImageView closeBtn;
    private LinearLayout visualLayout;
    private ProgressBar loadingView;
    private TextView errorText;
    private LinearLayout bottomBar;
    private ImageView playBtn;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private TextView totalTimeText;
    private ImageView fullScreenBtn;
    private LinearLayout danmuBar;
    private EditText danmuInput;
    private Button danmuSend;
    private ToggleButton giftToggle;

    private VideoPlayListener onVideoPlayListener;
    private OnCompletionListener onCompletionListener;
    private VideoOrientationPortraitFullListener verticalFullListener;
    private SendDanMuMessageListener sendDanMuMessageListener;
    private OnGiftOPenListener onGiftOPenListener;
    private HogeActionBar actionBar;

    private String sign;
    private String moduleSign;
    private Map<String, String> moduleData;
    private String programName = "";
    private String videoUrl;
    /**
     * A default ratio of 16:9, replaced only when both new values are positive.
     */
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    /**
     * The portrait size from setVideoLayoutBaseData; a positive fixWidth or fixHeight overrides
     * it.
     */
    private int portraitWidth;
    private int portraitHeight;
    private int fixWidth;
    private int fixHeight;
    private boolean isFull;
    private boolean isVerticalFull;
    private boolean autoRotate;
    private boolean hasFixedActionBar = true;
    private boolean liveInteractive;
    private boolean danMuUseWebSocket;
    private boolean showTopBack;
    private boolean showCloseBtn;
    private boolean shareVisible = true;
    private boolean fullScreenBtnVisible = true;
    private boolean hideScreenShot;
    private boolean listPlay;
    private boolean nextEnabled = true;
    private boolean giftShown;
    private boolean visualOpen;
    /**
     * Set by onPause, so onResume restarts only a video that was playing when the screen paused.
     */
    private boolean wasPlaying;
    /**
     * While the user drags the seek bar, updateProgress leaves the bar and the label alone.
     */
    private boolean dragging;
    /**
     * False from setVideoUrl or onStop until the engine calls prepared(); updateProgress reads
     * nothing before then.
     */
    private boolean prepared;
    private List<PlayBean> visualAngles = new ArrayList<>();

    private boolean uploadIsLive;
    private String uploadUrl;
    private String uploadId;
    private String uploadTitle;
    private String uploadColumn;

    /**
     * Reschedules itself every second until removed. Every place that posts it removes it first,
     * so only one chain runs at a time.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };

    public VideoPlayerBase(Context context) {
        // The one-argument form always creates the danmaku helper.
        this(context, true);
    }

    public VideoPlayerBase(Context context, boolean needDanmu) {
        super(context);
        mContext = context;
        setBackgroundColor(Color.BLACK);
        // The engine is chosen from VideoPlayer.openQiuNiu as it stands when this player is built.
        // The engine view is added before the controls, so the controls draw above the video.
        videoView = VideoPlayer.getVideoView(context);
        videoView.setPlayerListener(this);
        addView(videoView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        if (needDanmu) {
            danmakuUtil = new DanmakuUtil(this);
        }
        initControls();
        // Taps that no child consumes toggle the bars, judged by the bottom bar's visibility.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setControlsVisible(bottomBar.getVisibility() != VISIBLE);
            }
        });
    }

    private void initControls() {
        int pad = dp(8);

        topBar = new LinearLayout(mContext);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(pad, pad, pad, pad);
        topBar.setBackgroundColor(0x66000000);
        backBtn = newIcon(android.R.drawable.ic_menu_revert);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.back();
                }
            }
        });
        topBar.addView(backBtn);
        titleText = newText(15);
        titleText.setSingleLine(true);
        // Zero width with weight 1 lets the title take the space left over and pushes the duration
        // and share to the end.
        topBar.addView(titleText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        durationTimeText = newText(12);
        durationTimeText.setVisibility(GONE);
        topBar.addView(durationTimeText);
        shareBtn = newIcon(android.R.drawable.ic_menu_share);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.share();
                }
            }
        });
        topBar.addView(shareBtn);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        closeBtn = newIcon(android.R.drawable.ic_menu_close_clear_cancel);
        closeBtn.setVisibility(GONE);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.back();
                }
            }
        });
        addView(closeBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        visualLayout = new LinearLayout(mContext);
        visualLayout.setOrientation(LinearLayout.VERTICAL);
        visualLayout.setVisibility(GONE);
        addView(visualLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        loadingView = new ProgressBar(mContext);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorText = newText(14);
        errorText.setText("Video failed to load, tap to retry");
        errorText.setVisibility(GONE);
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(GONE);
                // Retry asks the host to reload when there is a listener and an address. Otherwise
                // it reloads here; with an empty address setVideoUrl only hides the error and
                // returns.
                if (onVideoPlayListener != null && !TextUtils.isEmpty(videoUrl)) {
                    onVideoPlayListener.loadVideoUrl(videoUrl);
                } else {
                    setVideoUrl(videoUrl);
                }
            }
        });
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(mContext);
        bottom.setOrientation(LinearLayout.VERTICAL);
        danmuBar = new LinearLayout(mContext);
        danmuBar.setOrientation(LinearLayout.HORIZONTAL);
        danmuBar.setGravity(Gravity.CENTER_VERTICAL);
        danmuBar.setVisibility(GONE);
        giftToggle = new ToggleButton(mContext);
        giftToggle.setTextOff("礼物");
        giftToggle.setTextOn("礼物");
        // Gift animations start switched on.
        giftToggle.setChecked(true);
        giftToggle.setVisibility(GONE);
        giftToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGiftOPenListener != null) {
                    onGiftOPenListener.onGiftOPenListener(giftToggle);
                }
            }
        });
        danmuBar.addView(giftToggle);
        danmuInput = new EditText(mContext);
        danmuInput.setSingleLine(true);
        danmuInput.setHint("发个弹幕吧");
        danmuInput.setTextColor(Color.WHITE);
        danmuBar.addView(danmuInput, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        danmuSend = new Button(mContext);
        danmuSend.setText("发送");
        danmuSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = danmuInput.getText().toString().trim();
                // The text is trimmed. Blank input is dropped and left in the field, and the field
                // is cleared only after the listener got the text.
                if (sendDanMuMessageListener != null && text.length() > 0) {
                    sendDanMuMessageListener.sendDanMuMessage(danmuSend, text);
                    danmuInput.setText("");
                }
            }
        });
        danmuBar.addView(danmuSend);
        bottom.addView(danmuBar);

        bottomBar = new LinearLayout(mContext);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        bottomBar.setBackgroundColor(0x66000000);
        playBtn = newIcon(android.R.drawable.ic_media_play);
        playBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action follows the engine's own state, not the icon, so the button stays
                // right even if the icon is stale.
                if (videoView.isplay()) {
                    videoView.onpause();
                } else {
                    videoView.play();
                }
                updatePlayButton();
                scheduleHide();
            }
        });
        bottomBar.addView(playBtn);
        currentTimeText = newText(12);
        currentTimeText.setText(formatTime(0));
        bottomBar.addView(currentTimeText);
        seekBar = new SeekBar(mContext);
        // A 0 to 1000 scale mapped onto the engine length. For example, length 120000 ms at
        // progress 250 gives 120000 × 250 / 1000 = 30000 ms, shown as 00:30.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The label follows the finger while dragging; the engine seeks only on
                    // release.
                    currentTimeText.setText(formatTime(videoView.getTime() * progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // The bars stay up while dragging; scheduleHide restarts the countdown on release.
                handler.removeCallbacks(hideControlsTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                long duration = videoView.getTime();
                // Live streams and unknown lengths (0 or less) are never seeked; the thumb
                // position is just dropped.
                if (duration > 0) {
                    videoView.seek(duration * bar.getProgress() / 1000);
                }
                scheduleHide();
            }
        });
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeText = newText(12);
        totalTimeText.setText(formatTime(0));
        bottomBar.addView(totalTimeText);
        fullScreenBtn = newIcon(android.R.drawable.ic_menu_crop);
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFullScreenClick();
            }
        });
        bottomBar.addView(fullScreenBtn);
        bottom.addView(bottomBar);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Sets the first visibility from the default flags.
        updateBars();
    }

    private ImageView newIcon(int resId) {
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(resId);
        int pad = dp(4);
        icon.setPadding(pad, pad, pad, pad);
        return icon;
    }

    private TextView newText(int sp) {
        TextView text = new TextView(mContext);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = dp(4);
        text.setPadding(pad, 0, pad, 0);
        return text;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. For example, 4 dp at density 2.625 gives 10.5 + 0.5 = 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ------------------------------------------------------------------ configuration

    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> moduleData, int ratioWidth, int ratioHeight, int width) {
        // Height 0 here, so the height follows from the ratio.
        return setVideoLayoutBaseData(sign, moduleData, ratioWidth, ratioHeight, width, 0);
    }

    /**
     * height 0 means it follows from width and the ratio.
     */
    public VideoPlayerBase setVideoLayoutBaseData(String sign, Map<String, String> moduleData, int ratioWidth, int ratioHeight, int width, int height) {
        this.sign = sign;
        this.moduleData = moduleData;
        // A ratio with a zero or negative side keeps the previous ratio.
        if (ratioWidth > 0 && ratioHeight > 0) {
            this.ratioWidth = ratioWidth;
            this.ratioHeight = ratioHeight;
        }
        this.portraitWidth = width;
        // Integer division. For example, width 1080 at 16:9 gives 9720 / 16 = 607. Nothing is
        // resized until onOrientationPortrait applies it.
        this.portraitHeight = height > 0 ? height : width * this.ratioHeight / this.ratioWidth;
        return this;
    }

    public void setFixSize(int width, int height) {
        // Takes priority over the portrait size, but only when onOrientationPortrait next runs.
        fixWidth = width;
        fixHeight = height;
    }

    public void setModule_sign(String moduleSign) {
        this.moduleSign = moduleSign;
    }

    public VideoPlayerBase setOnVideoPlayListener(VideoPlayListener listener) {
        this.onVideoPlayListener = listener;
        return this;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setVideoVerticalFullListener(VideoOrientationPortraitFullListener listener) {
        this.verticalFullListener = listener;
    }

    public void setSendDanMuMessageListener(SendDanMuMessageListener listener) {
        this.sendDanMuMessageListener = listener;
        // The danmaku line appears only with a send listener, so visibility is recomputed here.
        updateBars();
    }

    public void setOnGiftOPenListener(OnGiftOPenListener listener) {
        this.onGiftOPenListener = listener;
    }

    /**
     * Whether the host may turn the screen for full screen by itself.
     */
    public VideoPlayerBase setAutoRoate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        return this;
    }

    /**
     * With a screen action bar in portrait the player leaves back and title to it.
     */
    public VideoPlayerBase showWithActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        updateBars();
        return this;
    }

    public VideoPlayerBase setHasFixedActionBar(boolean hasFixedActionBar) {
        this.hasFixedActionBar = hasFixedActionBar;
        return this;
    }

    public VideoPlayerBase setProgramName(String programName) {
        this.programName = programName == null ? "" : programName;
        // A programme name takes priority over the bean title in setPlayBean.
        titleText.setText(this.programName);
        return this;
    }

    public VideoPlayerBase setHideScreeShot(boolean hide) {
        this.hideScreenShot = hide;
        return this;
    }

    /**
     * A player inside a list row: no top bar in portrait.
     */
    public VideoPlayerBase showisListPLay(boolean listPlay) {
        this.listPlay = listPlay;
        updateBars();
        return this;
    }

    public VideoPlayerBase hideFullScreenBtn() {
        fullScreenBtnVisible = false;
        updateBars();
        return this;
    }

    public VideoPlayerBase showVideoCloseBtn() {
        showCloseBtn = true;
        // The close button replaces the top back button; updateBars shows it only outside full
        // screen.
        showTopBack = false;
        updateBars();
        return this;
    }

    public void showVideoBackBtn() {
        showCloseBtn = false;
        showTopBack = true;
        updateBars();
    }

    public void hideCloseBackBtn() {
        showCloseBtn = false;
        showTopBack = false;
        updateBars();
    }

    public void setShowTopBack(boolean show) {
        showTopBack = show;
        updateBars();
    }

    public void setTopShareBtnVisible(boolean visible) {
        shareVisible = visible;
        updateBars();
    }

    public void setLiveInteractive(boolean liveInteractive) {
        this.liveInteractive = liveInteractive;
        updateBars();
    }

    /**
     * Danmaku reach this player through the host (events), not its own socket.
     */
    public void setDanMuUseWebSocket(boolean use) {
        this.danMuUseWebSocket = use;
    }

    public void disconnectWebSocket() {
        // Only clears the flag; no connection is handled in this class.
        danMuUseWebSocket = false;
    }

    public DanmakuUtil getDanmakuUtil() {
        return danmakuUtil;
    }

    public DataListAdapter getDataListAdapter() {
        return dataListAdapter;
    }

    public AdBaseBean getAdbasebean() {
        return adbasebean;
    }

    /**
     * Remembers the ad data of the programme and plays the bean.
     */
    public void initAdData(AdBaseBean adBaseBean, PlayBean playBean) {
        this.adbasebean = adBaseBean;
        setPlayBean(playBean);
    }

    /**
     * The label where the host shows how long a live programme has run.
     */
    public TextView getDuration_time() {
        // Calling the getter also makes the label visible, and nothing here hides it again.
        durationTimeText.setVisibility(VISIBLE);
        return durationTimeText;
    }

    public VideoPlayerBase setUploadData(boolean isLive, String url, String id, String title, String column) {
        this.uploadIsLive = isLive;
        this.uploadUrl = url;
        this.uploadId = id;
        this.uploadTitle = title;
        this.uploadColumn = column;
        return this;
    }

    public void showGift() {
        giftShown = true;
        updateBars();
    }

    public void hideGift() {
        giftShown = false;
        updateBars();
    }

    public void banNextBtn() {
        nextEnabled = false;
    }

    public void hideDialog() {
        visualLayout.setVisibility(GONE);
    }

    /**
     * Camera angles of a live programme; openVisual(true) shows them as a list to switch between.
     */
    public void setVisualangle(List<PlayBean> angles) {
        // A null list becomes empty, so openVisual keeps the list hidden.
        visualAngles = angles == null ? new ArrayList<PlayBean>() : angles;
        visualLayout.removeAllViews();
        for (final PlayBean angle : visualAngles) {
            TextView item = newText(13);
            // An entry shows its angle name, or its title when the angle name is empty.
            item.setText(!TextUtils.isEmpty(angle.getAngle()) ? angle.getAngle() : angle.getTitle());
            item.setPadding(dp(8), dp(6), dp(8), dp(6));
            item.setBackgroundColor(0x66000000);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new bean copies only the m3u8 address and title. The live flag follows
                    // the current bean, and is true when there is none.
                    PlayBean bean = new PlayBean();
                    bean.setM3u8(angle.getM3u8());
                    bean.setTitle(angle.getTitle());
                    bean.setLive(mPlayBean == null || mPlayBean.isLive());
                    setPlayBean(bean);
                }
            });
            visualLayout.addView(item);
        }
    }

    public void openVisual(boolean open) {
        visualOpen = open;
        // Shown only when opened and at least one angle exists.
        visualLayout.setVisibility(open && !visualAngles.isEmpty() ? VISIBLE : GONE);
    }

    // ------------------------------------------------------------------ playback

    public void setPlayBean(PlayBean playBean) {
        if (playBean == null) {
            return;
        }
        mPlayBean = playBean;
        // The bean title is shown only when no programme name was set.
        if (TextUtils.isEmpty(programName) && !TextUtils.isEmpty(playBean.getTitle())) {
            titleText.setText(playBean.getTitle());
        }
        videoView.setLive(playBean.isLive());
        updateBars();
        // The m3u8 address is preferred; url is used only when m3u8 is empty.
        String url = !TextUtils.isEmpty(playBean.getM3u8()) ? playBean.getM3u8() : playBean.getUrl();
        setVideoUrl(url);
    }

    public void setVideoUrl(String url) {
        videoUrl = url;
        errorText.setVisibility(GONE);
        // An empty address only hides the error line; the engine keeps whatever it had.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Progress updates pause and the spinner shows until the engine reports prepared, an
        // error, or rendering start.
        prepared = false;
        showLoading();
        videoView.setUrl(url);
        videoView.play();
        // Removing first keeps a single progress chain even when addresses change quickly.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * The position to continue from, in milliseconds, used when the video is next prepared.
     */
    public void setPlay_position(long position) {
        // Narrowed to int, so positions must stay below Integer.MAX_VALUE milliseconds.
        videoView.saveToBackVideoDuration((int) position);
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPos();
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isVerticalFull() {
        return isVerticalFull;
    }

    public void onOrientationPortrait() {
        isFull = false;
        isVerticalFull = false;
        // A fixed size wins over the portrait size. A width of 0 falls back to MATCH_PARENT and a
        // height of 0 to WRAP_CONTENT.
        int width = fixWidth > 0 ? fixWidth : portraitWidth;
        int height = fixHeight > 0 ? fixHeight : portraitHeight;
        applySize(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        updateBars();
    }

    public void onOrientationLandscape() {
        isFull = true;
        isVerticalFull = false;
        // In landscape the player fills its parent.
        applySize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateBars();
    }

    /**
     * Full screen without turning, for portrait videos.
     */
    public void onOrientationPortraitFull() {
        isFull = false;
        isVerticalFull = true;
        applySize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        updateBars();
    }

    /**
     * Leaves portrait full screen and tells the host, which sizes the player back.
     */
    public void updateOrientationPortraitFull() {
        // The flag is cleared before the host is told. Without a listener the player resizes
        // itself to portrait.
        isVerticalFull = false;
        if (verticalFullListener != null) {
            verticalFullListener.verticalFull(false);
        } else {
            onOrientationPortrait();
        }
        updateBars();
    }

    private void onFullScreenClick() {
        // In portrait, vertical videos toggle vertical full screen, either through the host's
        // listener or locally. Horizontal videos, and any video already in landscape, go to the
        // host's fullScreen. On the listener path only the flag is set here, and the host does the
        // resizing.
        if (mPlayBean != null && mPlayBean.isVertical() && !isFull) {
            if (isVerticalFull) {
                updateOrientationPortraitFull();
            } else if (verticalFullListener != null) {
                isVerticalFull = true;
                verticalFullListener.verticalFull(true);
            } else {
                onOrientationPortraitFull();
            }
            return;
        }
        if (onVideoPlayListener != null) {
            onVideoPlayListener.fullScreen();
        }
    }

    private void applySize(int width, int height) {
        // Without existing layout params, for example before being added to a parent, generic
        // params are created.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        } else {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void onResume() {
        // The flag is cleared so that a second onResume without a pause does not restart the
        // video.
        if (wasPlaying) {
            videoView.play();
            wasPlaying = false;
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        updatePlayButton();
    }

    public void onPause() {
        wasPlaying = videoView.isplay();
        videoView.onpause();
        handler.removeCallbacks(progressTask);
        updatePlayButton();
    }

    public void onStop() {
        videoView.onstop();
        handler.removeCallbacks(progressTask);
        // Progress reads stop until the engine prepares again.
        prepared = false;
        updatePlayButton();
    }

    /**
     * Stops the video and clears the controls, ready for another row to play.
     */
    public void onreset() {
        onStop();
        loadingView.setVisibility(GONE);
        errorText.setVisibility(GONE);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTimeText.setText(formatTime(0));
        totalTimeText.setText(formatTime(0));
    }

    public void onDestroy() {
        // Removes the progress and hide tasks, destroys the engine, then detaches this view from
        // its parent.
        handler.removeCallbacksAndMessages(null);
        videoView.onDestroy();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    // ------------------------------------------------------------------ engine events

    @Override
    public void prepared() {
        prepared = true;
        loadingView.setVisibility(GONE);
        errorText.setVisibility(GONE);
        // A length of 0 or less, as for a live stream, shows as 00:00.
        totalTimeText.setText(formatTime(Math.max(0, videoView.getTime())));
        updatePlayButton();
        // The bars hide a few seconds after the video is ready.
        scheduleHide();
    }

    @Override
    public void getVideoSize(int videoWidth, int videoHeight) {
    }

    @Override
    public void error(String vid, int what, int extra) {
        loadingView.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
        updatePlayButton();
    }

    @Override
    public void info(String vid, int what, int extra) {
        // Buffering start shows the spinner; buffering end or the first rendered frame hides it.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loadingView.setVisibility(VISIBLE);
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END
                || what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void completed() {
        updatePlayButton();
        // The bar returns to the start, so a replay begins at 0.
        seekBar.setProgress(0);
        if (onCompletionListener != null) {
            onCompletionListener.onComplement();
        }
    }

    @Override
    public void seekCompleted() {
    }

    @Override
    public void buffered(String vid, int percent) {
        // The engine's 0–100 percent is scaled to the bar's 1000 steps: 45 % becomes 450.
        seekBar.setSecondaryProgress(percent * 10);
    }

    @Override
    public void close() {
        if (onVideoPlayListener != null) {
            onVideoPlayListener.back();
        }
    }

    // ------------------------------------------------------------------ controls

    private void updateProgress() {
        // Does nothing before preparation and while dragging, so the finger position is not
        // overwritten.
        if (!prepared || dragging) {
            return;
        }
        long duration = videoView.getTime();
        long position = videoView.getCurrentPos();
        currentTimeText.setText(formatTime(position));
        if (duration > 0) {
            // For example, position 30000 and duration 120000 give 30000 × 1000 / 120000 = 250.
            // The product is a long, so it cannot overflow int.
            seekBar.setProgress((int) (position * 1000 / duration));
        }
        updatePlayButton();
    }

    private void updatePlayButton() {
        playBtn.setImageResource(videoView.isplay() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, HIDE_CONTROLS_DELAY);
    }

    private void setControlsVisible(boolean visible) {
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        // Showing the controls still respects topBarWanted, so list rows and action-bar screens
        // keep only the bottom bar.
        topBar.setVisibility(visible && topBarWanted() ? VISIBLE : GONE);
        if (visible) {
            scheduleHide();
        }
    }

    /**
     * Full screen always shows the top bar. Otherwise it shows only outside list rows, and only
     * with showTopBack set or no action bar.
     */
    private boolean topBarWanted() {
        boolean fullScreen = isFull || isVerticalFull;
        if (fullScreen) {
            return true;
        }
        return !listPlay && (showTopBack || actionBar == null);
    }

    /**
     * Shows each control according to the current mode and settings.
     */
    private void updateBars() {
        boolean live = mPlayBean != null && mPlayBean.isLive();
        boolean fullScreen = isFull || isVerticalFull;
        topBar.setVisibility(topBarWanted() ? VISIBLE : GONE);
        // The back button shows in either full-screen mode, or when showTopBack asks for it.
        backBtn.setVisibility(fullScreen || showTopBack ? VISIBLE : GONE);
        shareBtn.setVisibility(shareVisible && fullScreen ? VISIBLE : GONE);
        closeBtn.setVisibility(showCloseBtn && !fullScreen ? VISIBLE : GONE);
        // INVISIBLE keeps the bar's space, so the play and full-screen buttons do not shift for
        // live streams. The time labels are removed instead.
        seekBar.setVisibility(live ? INVISIBLE : VISIBLE);
        currentTimeText.setVisibility(live ? GONE : VISIBLE);
        totalTimeText.setVisibility(live ? GONE : VISIBLE);
        fullScreenBtn.setVisibility(fullScreenBtnVisible ? VISIBLE : GONE);
        // The danmaku input needs landscape full screen (not vertical full), live interaction, and
        // a send listener. The bar can also show for the gift toggle alone.
        boolean danmuWanted = isFull && liveInteractive && sendDanMuMessageListener != null;
        danmuBar.setVisibility(danmuWanted || (isFull && giftShown) ? VISIBLE : GONE);
        danmuInput.setVisibility(danmuWanted ? VISIBLE : GONE);
        danmuSend.setVisibility(danmuWanted ? VISIBLE : GONE);
        // The toggle sits inside the danmaku bar, so it is seen only while that bar is visible.
        giftToggle.setVisibility(giftShown ? VISIBLE : GONE);
        // Never turns the list on; it keeps the current visibility while open with angles and
        // hides the list otherwise.
        visualLayout.setVisibility(visualOpen && !visualAngles.isEmpty() ? visualLayout.getVisibility() : GONE);
    }

    private static String formatTime(long millis) {
        // For example, 3725000 ms is 3725 s, which gives "01:02:05". 65000 ms has no hours and
        // gives "01:05".
        long total = millis / 1000;
        long hours = total / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, total / 60 % 60, total % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
    }
}
