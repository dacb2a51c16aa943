/*
 * Audio player strip for a detail page: it inflates a layout with a play button, title,
 * remaining-time label, seek bar and optional download icon, and controls AudioService by starting
 * it with Intents that carry a "state" extra. Button clicks go to a Handler, which picks the next
 * action from the current state string. The service reports back through package-scoped progress,
 * state, complete and telephone broadcasts, which registerReceiver subscribes to and
 * unregisterReceiver removes. When several instances exist, the url stored under "vod_play_url"
 * decides which one mirrors the service. Url, name, time and progress are also copied into
 * AudioSharedPreference.
 */
package com.zenbefen.android.factory.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.VideoDownloadIcon;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 具有播放功能的 控件
 */
public class NewAudioViewLayout extends RelativeLayout {
    //###########. 播放状态
    //播放
    private static final int STATE_PLAY = 0;
    //正在播放
    private static final int STATE_PLAYING = 1;
    //暂停
    private static final int STATE_PAUSE = 2;

    //##########

    protected RelativeLayout audioNewLayout;

    // 作为 outLink 传给播放服务
    public String detail_id;
    private ImageView audioImg;
    private TextView audioName;
    private TextView audioTime;
    private SeekBar audioSeekbar;
    private VideoDownloadIcon download;
    /**
     * Controls both whether the download icon is shown (see setCacheAudio) and whether a download
     * click reaches downLoadCallBack.
     */
    private boolean cacheAudio;//是否支持离线缓存

    private DownLoadCallBack downLoadCallBack;

    private String url;
    /**
     * Holds "play", "playing", "pause", "stop" or empty. The Handler, setState and the broadcast
     * receivers all write it, and a button click chooses the next action from it.
     */
    private String state;
    private boolean isFirst = true;
    private int maincolor;
    /**
     * True while the user drags the seek bar or after removeTouchEvent() is called. It becomes
     * false when a drag ends or when the progress changes from code. Callers read it through
     * getTouchEvent.
     */
    private boolean removeTouchEvent;
    private boolean isStop = false;
    /**
     * Keys under which setUrl, setName, setTime and the progress receiver copy their values into
     * AudioSharedPreference.
     */
    public static String AUDIO_URL = "audio_url";
    public static String AUDIO_NAME = "audio_name";
    public static String AUDIO_TIME = "audio_time";
    public static String AUDIO_PROGRESS = "audio_progress";
    public static String AUDIO_STATE = "audio_state";
    public static String AUDIO_CLOSE = "audio_close";
    public static String AUDIO_ID = "audio_id";
    private AudioSharedPreference audioSharedPreference = null;

    private Context context;
    private SharedPreferenceService mSharedPreferenceService = null;

    public NewAudioViewLayout(Context context) {
        super(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        init(context);
    }

    public NewAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        init(context);
    }

    /**
     * This is the only constructor that sets mSharedPreferenceService and detail_id. With the
     * other constructors no "vod_play_url" is recorded, so every instance treats all service
     * broadcasts as its own.
     */
    public NewAudioViewLayout(Context context, SharedPreferenceService mSharedPreferenceService, String detail_id) {
        super(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        this.mSharedPreferenceService = mSharedPreferenceService;
        this.detail_id = detail_id;
        init(context);
    }

    public void setParams(int maincolor) {

    }

    /**
     * Reads the theme colour, falling back to "#03b6a7", and inflates getResId(). Views are bound
     * only when getResId() is non-zero, so a subclass that overrides getResId and setBackground
     * changes the layout and its colouring.
     */
    public void init(Context context) {
        this.context = context;
        maincolor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#03b6a7");
        View view = LayoutInflater.from(context).inflate(getResId(), null);
        if (getResId() != 0) {
            assignViews(view);
        }
    }

    private void assignViews(View view) {// 暴露view对应的id
        audioNewLayout = (RelativeLayout) view.findViewById(R.id.audio_new_layout);
        audioImg = (ImageView) view.findViewById(R.id.audio_img);
        audioName = (TextView) view.findViewById(R.id.audio_name);
        audioTime = (TextView) view.findViewById(R.id.audio_time);
        audioSeekbar = (SeekBar) view.findViewById(R.id.audio_seekbar);
        download = (VideoDownloadIcon) view.findViewById(R.id.download);
        // Starts at zero so a reused layout shows no stale progress.
        audioSeekbar.setProgress(0);

        setBackground();

        ThemeUtil.setImageResource(context, audioImg, audio_on);

        // The margins are changed on the bar's own params object, so they take effect when the
        // inflated view is laid out after addView.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) audioSeekbar.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        addView(view);
        // Must run after the views are assigned, because it attaches listeners to audioSeekbar,
        // audioImg and download.
        initData();
    }


    protected void setBackground() {
        audioNewLayout.setBackgroundColor(maincolor);
    }

    protected int getResId() {
        return R.layout.view_new_audio;
    }


    public VideoDownloadIcon getDownloadIcon() {
        return download;
    }

    public void setCacheAudio(boolean cacheAudio) {
        this.cacheAudio = cacheAudio;
        download.setVisibility(cacheAudio ? View.VISIBLE : View.GONE);
    }

    public void setDownload(DownLoadCallBack downLoadCallBack) {
        this.downLoadCallBack = downLoadCallBack;
    }

    public interface DownLoadCallBack {
        void download(String path);
    }

    public void initData() {
        //手动设置进度
        audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The seek is sent only when the finger lifts, so a drag sends a single seekTo instead
            // of one per progress step.
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
                removeTouchEvent = false;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                removeTouchEvent = true;
            }

            // When the progress receiver updates the bar from code, fromUser is false, so the flag
            // is cleared again.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    removeTouchEvent = true;
                } else {
                    removeTouchEvent = false;
                }
            }

        });
        audioImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a url the click only shows a toast, and no state or service change
                // happens.
                if (url == null || TextUtils.isEmpty(url)) {
                    CustomToast.showToast(context, Util.getString(R.string.no_play_address), 100);
                    return;
                }
                Variable.newsAudioPlay = true; //设置全局变量，标记正在播放音频
                // Empty or "stop" starts the url fresh, "play" or "playing" pauses, and "pause"
                // resumes. Any other value only shows a toast. For example, after
                // CompleteBroadCastReceiver clears state to "", the next click sends STATE_PLAY
                // again.
                if (TextUtils.isEmpty(state)) {
                    handler.sendEmptyMessage(STATE_PLAY);
                } else if ("play".equals(state) || "playing".equals(state)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(state)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else if ("stop".equals(state)) {
                    handler.sendEmptyMessage(STATE_PLAY);
                } else {
                    CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
                }
            }
        });

        if (download != null) {
            download.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Passes the current url, which may still be null if setUrl was never called.
                    if (cacheAudio && downLoadCallBack != null) {
                        downLoadCallBack.download(url);
                    }
                }
            });
        }
    }

    public void setUrl(String url) {
        this.url = url;
        //记录播放地址

        if (audioSharedPreference != null) {
            audioSharedPreference.putString(AUDIO_URL, url);
        }
    }

    //去除touchEvent事件
    public void removeTouchEvent() {
        removeTouchEvent = true;
    }

    //返回touch事件
    public boolean getTouchEvent() {
        return removeTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to intercept any event, so a scrolling container does not steal a
        // seek bar drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void onResume(){
    }

    /**
     * Each case starts AudioService with a "state" extra, swaps the icon and records the new
     * state. Messages are handled on the thread that created the view, after the current call
     * returns.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent i;
            switch (msg.what) {
                // Resume sends no url, so the service continues whatever it already holds.
                case STATE_PLAYING:
                    i = new Intent(context, AudioService.class);
                    i.putExtra("state", "playing");
                    context.startService(i);
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                    state = "playing";
                    break;
                // Only a fresh start records the url in "vod_play_url". The unregister and state
                // checks compare against it to decide which view owns playback. This needs
                // mSharedPreferenceService, which only the three-argument constructor sets; the
                // other constructors leave it null and then no url is recorded.
                case STATE_PLAY:
                    if (mSharedPreferenceService != null) {
                        mSharedPreferenceService.put("vod_play_url", url);
                    }
                    i = new Intent(context, AudioService.class);
                    // The static MODE is set before the service starts, so the service sees
                    // "audio" when it handles this Intent.
                    AudioService.MODE = "audio";
                    i.putExtra("state", "play");
                    i.putExtra("url", url);
                    i.putExtra("outLink", detail_id);
                    context.startService(i);
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                    state = "play";
                    break;
                // Pausing shows audio_on again, the same icon used when idle.
                case STATE_PAUSE:
                    i = new Intent(context, AudioService.class);
                    i.putExtra("state", "pause");
                    context.startService(i);
                    ThemeUtil.setImageResource(context, audioImg, audio_on);
                    state = "pause";
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void resetBg() {
        audioNewLayout.setBackgroundColor(maincolor);
    }

    public void setBg() {
        // A semi-transparent grey; resetBg restores the theme colour read in init.
        audioNewLayout.setBackgroundColor(Color.parseColor("#99909090"));
    }

    public void setName(String value) {
        if (audioName != null) {
            audioName.setText(value);
            if (audioSharedPreference != null) {
                // mSharedPreferenceService stays null unless the three-argument constructor was
                // used, so it is checked separately.
                if (mSharedPreferenceService != null) {
                    mSharedPreferenceService.put("live_play_program", value);
                }
                audioSharedPreference.putString(AUDIO_NAME, value);
            }
        }
    }

    public void setTime(String value) {
        if (value != null) {
            // A null value is ignored, but unlike setName this does not check audioTime for null.
            audioTime.setText(value);
            if (audioSharedPreference != null) {
                audioSharedPreference.putString(AUDIO_TIME, value);
            }
        }
    }


    /**
     * Always sends a fresh start (STATE_PLAY), whatever the current state is, unlike a button
     * click.
     */
    public void play() {
        if (url == null || TextUtils.isEmpty(url)) {
            CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
            return;
        }
        Variable.newsAudioPlay = true; //设置全局变量，标记正在播放音频
        handler.sendEmptyMessage(STATE_PLAY);
    }

    /**
     * Only "playing" shows audio_off; every other value, including "play", shows audio_on.
     */
    public void setState(String state) {
        this.state = state;
        if (TextUtils.equals(this.state, "playing")) {
            ThemeUtil.setImageResource(context, audioImg, audio_off);
        } else {
            ThemeUtil.setImageResource(context, audioImg, audio_on);
        }
    }

    //展示进度
    public void showSeekbar() {
        audioSeekbar.setVisibility(View.VISIBLE);
    }

    //重置进度
    public void initProgress() {
        if (audioSeekbar != null) {
            audioSeekbar.setProgress(0);
        }
    }

    //设置进度
    public void setProgress(int pro) {
        // STATE_PLAY is only queued, so the bar jumps to pro before the Handler starts the
        // service.
        if (url == null || TextUtils.isEmpty(url)) {
            CustomToast.showToast(context, Util.getString(R.string.select_play_audio), 100);
            return;
        }
        if (audioSeekbar != null) {
            // 模拟点击播放按钮
            handler.sendEmptyMessage(STATE_PLAY);

            audioSeekbar.setProgress(pro);
        }
    }

    //拖动进度
    public void seekTo(int position) {
        // Position 0 is ignored, so dragging back to the start sends nothing. Any other value goes
        // out as a broadcast whose action is the package name plus ".seekBar", limited to
        // Variable.PACKAGE_NAME.
        if (position == 0) {
            return;
        }
        Intent seekBar = new Intent(context.getPackageName() + ".seekBar");
        seekBar.setPackage(Variable.PACKAGE_NAME);
        seekBar.putExtra("seekBarPosition", position);
        context.sendBroadcast(seekBar);
    }


    //广播
    private MyProgressBroadCastReceiver progressReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;

    //注册广播
    public void registerReceiver() {
        //监听播放器进度
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".progress");
        ContextCompat.registerReceiver(context, progressReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        //监听来电广播
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter1 = new IntentFilter(context.getPackageName() + ".telephone");
        ContextCompat.registerReceiver(context, telReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);
        //监听播放器状态
        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".media.state");
        ContextCompat.registerReceiver(context, stateReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".complete");
        ContextCompat.registerReceiver(context, completeReceiver, filter3, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    //解注册
    public void unregisterReceiver(boolean isDestroy) {
        if (progressReceiver != null) {
            context.unregisterReceiver(progressReceiver);
        }
        if (telReceiver != null) {
            context.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
        }

        if (!isDestroy && (mSharedPreferenceService == null || TextUtils.equals(url, mSharedPreferenceService.get("vod_play_url", "")))) {
            context.stopService(new Intent(context, AudioService.class));
            return;
        }

        if (!Util.isWifiActive(context) && AudioService.playing) {
            CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
        }

        removeAllViews();
    }


    //监听播放进度
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras default to 0. The total > 0 check prevents a division by zero when the
            // service sends no duration.
            long position = intent.getLongExtra("position", 0);//运行时间点
            long total = intent.getLongExtra("total", 0);//总时长

            if (total > 0 && (mSharedPreferenceService == null || TextUtils.equals(url, mSharedPreferenceService.get("vod_play_url", "")))) {
                // The value is multiplied by 100 before the division, in long arithmetic, so it
                // does not truncate. For example, position 30000 and total 120000 give 25.
                int progress = (int) (100 * position / total);
                audioSeekbar.setProgress(progress);
                // Shows the remaining time (total - position) formatted as "mm:ss".
                audioTime.setText(DataConvertUtil.timestampToString(total - position, "mm:ss"));
                audioSharedPreference.putInt(AUDIO_PROGRESS, progress);
                audioSeekbar.invalidate();
            }
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // State is taken from the extra before the ownership check, and the else branch then
            // overwrites it. For the owner, "stop" gets the same audio_off icon as "playing", and
            // any other value leaves the icon unchanged.
            state = intent.getStringExtra("state");
            // Many instances may be registered at once. Only the one whose url matches the last
            // url handed to the service (or that has no record to compare) reflects the player
            // state; every other instance resets to idle, so only one button ever shows as playing.
            if (mSharedPreferenceService == null || TextUtils.equals(url, mSharedPreferenceService.get("vod_play_url", ""))) {
                if (state.equals("pause")) {
                    ThemeUtil.setImageResource(context, audioImg, audio_on);
                }
                if (state.equals("playing")) {
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                }
                if (state.equals("stop")) {
                    ThemeUtil.setImageResource(context, audioImg, audio_off);
                }
            } else {
                state = "";
                ThemeUtil.setImageResource(context, audioImg, audio_on);
                audioSeekbar.setProgress(0);
            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any telephone broadcast marks this view paused, so the next click sends
            // STATE_PLAYING (resume) rather than a fresh start.
            ThemeUtil.setImageResource(context, audioImg, audio_on);
            state = "pause";
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every registered instance, whatever its url, and returns each one to idle
            // so the next click starts playback fresh.
            state = "";
            ThemeUtil.setImageResource(NewAudioViewLayout.this.context, audioImg, audio_on);
            audioSeekbar.setProgress(0);
        }
    }

    /**
     * These are the icon ids used while idle or paused (audio_on) and while playing (audio_off).
     * Subclasses may reassign them, but their own initializers run only after init has already
     * shown the first icon.
     */
    protected int audio_on = R.drawable.audio_on;
    protected int audio_off = R.drawable.audio_off;
}
