/*
 * Shows a tappable audio clip row whose button animates while playing and whose label shows a
 * duration. Taps and callers send Handler messages that turn into start commands for AudioService,
 * carrying a state word, the URL and a stopmedia flag. Three package-scoped, non-exported
 * broadcast receivers feed playback changes from the service back into the shared state string and
 * the button image. Receivers are registered during construction, so the owner must call
 * unregisterReceiver when the view is discarded. The state string holds the last command or
 * broadcast state, with empty meaning the clip has not started or has finished.
 */
package com.zenbefen.android.factory.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

public class CommunityAudioViewLayout extends FrameLayout {

    private Handler handler;
    private View view;

    private String audioUrl;

    private RelativeLayout communityAudioLayout;
    private ImageView communityAudioBtn;
    private TextView communityAudioTime;


    /**
     * Frame icons for the playing animation; index 2 doubles as the idle icon for paused, stopped
     * and finished states, so replacement arrays need at least three entries.
     */
    private int[] res = {R.drawable.audio_player_one_icon, R.drawable.audio_player_two_icon, R.drawable.audio_player_three_icon};
    private AnimationDrawable animation;
    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;
    private static final int STATE_STOP = 3;

    /**
     * Drives the tap toggle: empty starts a fresh play, "play"/"playing" pauses, and
     * "pause"/"stop" resumes; any other value only shows a toast.
     */
    private String state;

    private IPlayCallBack playListener;

    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;

    private AudioLayoutListener listener;
    private Context context;

    public CommunityAudioViewLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void stopAudioService() {
        context.stopService(new Intent(context, AudioService.class));
    }

    private void initView(Context context) {
        // Every playback change goes through this handler, so playListener can post the same
        // message codes and get identical behaviour to a tap.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case STATE_PLAY:
                        //播放
                        startAnim();
                        // The handler reads the context field when a message arrives rather than
                        // at creation, so the assignment further down in initView is in place by
                        // then.
                        Intent intent = new Intent(CommunityAudioViewLayout.this.context, AudioService.class);
                        intent.putExtra("state", "play");
                        intent.putExtra("url", audioUrl);
                        // stopmedia is set on play, resume and pause, but the STATE_STOP path
                        // omits it.
                        intent.putExtra("stopmedia",true);
                        CommunityAudioViewLayout.this.context.startService(intent);
                        state = "play";
                        break;
                    case STATE_PLAYING:
                        //改变播放状态
                        startAnim();
                        Intent playingIntent = new Intent(CommunityAudioViewLayout.this.context, AudioService.class);
                        playingIntent.putExtra("state", "playing");
                        playingIntent.putExtra("url", audioUrl);
                        playingIntent.putExtra("stopmedia",true);
                        CommunityAudioViewLayout.this.context.startService(playingIntent);
                        state = "playing";
                        break;
                    case STATE_PAUSE:
                        //暂停
                        Intent pauseIntent = new Intent(CommunityAudioViewLayout.this.context,AudioService.class);
                        pauseIntent.putExtra("state","pause");
                        pauseIntent.putExtra("stopmedia",true);
                        CommunityAudioViewLayout.this.context.startService(pauseIntent);
                        communityAudioBtn.setImageResource(res[2]);
                        state = "pause";
                        break;
                    case STATE_STOP:
                        Intent stopIntent = new Intent(CommunityAudioViewLayout.this.context,AudioService.class);
                        stopIntent.putExtra("state","pause");
                        CommunityAudioViewLayout.this.context.startService(stopIntent);
                        communityAudioBtn.setImageResource(res[2]);
                        state = "pause";
                        break;
                    default:
                        break;
                }
                // The base implementation does nothing; the call is harmless.
                super.handleMessage(msg);
            }
        };

        // Must come before registerReceiver, which builds the filter action names from this
        // context's package name.
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.community_audio_layout, null);
        assignViews(view);
        addView(view);
        registerReceiver();
        setListener();
    }

    private void assignViews(View view) {
        communityAudioLayout = (RelativeLayout) view.findViewById(R.id.community_audio_layout);
        communityAudioBtn = (ImageView) view.findViewById(R.id.community_audio_btn);
        communityAudioTime = (TextView) view.findViewById(R.id.community_audio_time);
    }

    /**
     * Zero for either dimension keeps the current value, so resetViewSize(120, 0) changes only the
     * width; nothing happens if the layout has no params yet.
     */
    public void resetViewSize(int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) communityAudioLayout.getLayoutParams();
        if (params != null) {
            if (width != 0) {
                params.width = width;
            }

            if (height != 0) {
                params.height = height;
            }

            communityAudioLayout.setLayoutParams(params);
        }
    }

    public void startAnim() {
        // A fresh drawable is built on each call, replacing any running one, with 500 ms per frame
        // and looping until a pause, stop or completion broadcast stops it.
        animation = new AnimationDrawable();
        for (int i = 0; i < res.length; i++) {
            animation.addFrame(context.getResources().getDrawable(res[i]), 500);
        }
        animation.setOneShot(false);
        communityAudioBtn.setImageDrawable(animation);
        animation.start();
    }


    public void showPlayTime(String play) {
        communityAudioTime.setText(play);
    }

    public void setTextColor() {
        communityAudioTime.setTextColor(Color.parseColor("#999999"));
    }

    public TextView getTextTimeView() {
        return communityAudioTime;
    }

    public void setResIds(int[] datas) {
        res = datas;

        // Arrays shorter than three leave the current icon in place, though the pause and receiver
        // paths still index res[2] directly.
        if(res.length > 2){
            communityAudioBtn.setImageResource(res[2]);
        }
    }

    public void setAudioBackground(int back) {
        communityAudioLayout.setBackgroundColor(back);
    }

    public void setAudioUrl(String url) {
        this.audioUrl = url;
    }

    private void setListener() {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no URL never sends a message; the state check below picks the message
                // from the current state string.
                if (!TextUtils.isEmpty(audioUrl)) {
                    if (playListener != null) {
                        // The callback receives the handler before this view's own message is
                        // posted, so any messages it sends are queued first.
                        playListener.playListener(handler);
                    }
                    if (TextUtils.isEmpty(state)) {
                        handler.sendEmptyMessage(STATE_PLAY);
                    } else if ("play".equals(state) || "playing".equals(state)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(state) || "stop".equals(state)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    } else {
                        CustomToast.showToast(context, "请选择要播放的音频", 100);
                    }
                } else {
                    CustomToast.showToast(context, "播放地址不存在", 100);
                }
            }
        });
    }

    /**
     * Lets code outside the view trigger the same toggle as a tap on the inflated layout.
     */
    public void setPlayClick() {
        if (!TextUtils.isEmpty(audioUrl)) {
            if (playListener != null) {
                playListener.playListener(handler);
            }
            if (TextUtils.isEmpty(state)) {
                handler.sendEmptyMessage(STATE_PLAY);
            } else if ("play".equals(state) || "playing".equals(state)) {
                handler.sendEmptyMessage(STATE_PAUSE);
            } else if ("pause".equals(state) || "stop".equals(state)) {
                handler.sendEmptyMessage(STATE_PLAYING);
            } else {
                CustomToast.showToast(context, "请选择要播放的音频", 100);
            }
        } else {
            CustomToast.showToast(context, "播放地址不存在", 100);
        }
    }

    /**
     * Sends the pause command whatever the current state is, unlike the toggle.
     */
    public void pausePlayer() {
        handler.sendEmptyMessage(STATE_PAUSE);
    }

    public void setPlayListener(IPlayCallBack listener) {
        this.playListener = listener;
    }

    /**
     * The duration is read as seconds, possibly fractional, and rounded: "65.4" becomes 65 and is
     * shown as 1'5". Text that cannot be parsed is logged and leaves the label unchanged; empty
     * text is ignored.
     */
    public void setTimeText(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            try {
                duration = getTime(Math.round(Double.parseDouble(duration)));

                communityAudioTime.setText(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerReceiver() {
        telReceiver = new TelephoneBroadcastReceiver();
        // Actions are prefixed with the package name and receivers are not exported, so only
        // broadcasts naming this app's package and allowed through RECEIVER_NOT_EXPORTED are
        // delivered.
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".telephone");
        ContextCompat.registerReceiver(context, telReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".media.state");
        ContextCompat.registerReceiver(context, stateReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);


        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".complete");
        ContextCompat.registerReceiver(context, completeReceiver, filter3, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * Releases all three receivers. When isHome is false the audio service is stopped as well;
     * when true, playback keeps running and a tip is shown if audio is playing without an active
     * Wi-Fi connection.
     */
    public void unregisterReceiver(boolean isHome) {
        if (telReceiver != null) {
            context.unregisterReceiver(telReceiver);
        }

        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }

        if (completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
        }


        if (!isHome) {
            context.stopService(new Intent(context, AudioService.class));
        } else {
            if (!Util.isWifiActive(context) && AudioService.playing) {
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
        }
    }

    //来电时切换为暂停状态
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon and state change here; no command goes to the service.
            communityAudioBtn.setImageResource(res[2]);
            state = "pause";
        }
    }

    //播放状态广播
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // The service's state word replaces the local one, so the next tap toggles from what
            // the service reports.
            state = intent.getStringExtra("state");
            if (state.equals("pause")) {
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                communityAudioBtn.setImageResource(res[2]);
            }

            if (state.equals("playing")) {
                startAnim();
            }
            if(state.equals("stop")){
                if (animation != null && animation.isRunning()) {
                    animation.stop();
                }
                communityAudioBtn.setImageResource(res[2]);
            }
        }

    }

    //播放完成广播
    private class CompleteBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // Clearing the state makes the next tap send a fresh "play" with the URL instead of a
            // resume.
            state = "";
            if (animation != null && animation.isRunning()) {
                animation.stop();
            }
            communityAudioBtn.setImageResource(res[2]);

            if (listener != null) {
                listener.onCompleteListener();
            }
        }
    }

    public void setAudioLayoutListener(AudioLayoutListener listener) {
        this.listener = listener;
    }

    public interface IPlayCallBack {
        public void playListener(Handler hander);
    }


    public interface AudioLayoutListener {

        public void onProgressChangedListener(long mills);

        public void onCompleteListener();
    }

    //将秒数格式化为 分'秒"
    private String getTime(long time) {
        // Formats whole seconds as minutes'seconds": 0 gives 0", 45 gives 45", and 125 gives 2'5"
        // because 125 / 60 = 2 and 125 % 60 = 5.
        if (time == 0) {
            return "0\"";
        }

        String prex = "'";

        if (time < 60) {
            return time + "\"";
        }

        String h = "";
        long sec = time % 60;
        long min = time / 60;
        if (min > 0) {
            h = min + prex;
        }

        // For non-negative input the remainder is never negative, so the seconds part is always
        // appended.
        if (sec >= 0) {
            h = h + sec + "\"";
        }
        return h;
    }
}
