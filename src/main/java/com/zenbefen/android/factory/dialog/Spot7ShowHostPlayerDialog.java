/*
 * Bottom-anchored, non-modal overlay dialog for replay playback, built in code. It shows the title
 * and a running watch timer on top, and a play/pause button, a seek bar and a time label below.
 * Seek bar changes go straight to the activity, and the activity pushes the maximum, progress and
 * time back through setMax, setProgress and setTimeProgress. The button asks the activity to
 * restart a finished replay or to toggle playback.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSpotStyle7LivePlayActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.modspotstyle7.R;

import java.util.Locale;

/**
 * Control bar over a live replay: title and watching time on top, play/pause (tv_control, whose
 * tag says whether the user wants it playing), the seek bar and the time at the bottom. The
 * screen under it stays touchable.
 */
public class Spot7ShowHostPlayerDialog extends Dialog {
    /** Play/pause button; its tag (Boolean) is true while playback should run. */
    public ImageView tv_control;

    private final ModSpotStyle7LivePlayActivity activity;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final TextView watchView;
    /**
     * Main-looper handler that runs the tick; dismiss removes it so no updates run after the
     * dialog closes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Uptime at startRecord; the shown watch time is the difference to now.
     */
    private long recordStart;
    /**
     * Redraws the watch time and reposts itself every second until dismiss.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            watchView.setText(format((int) (SystemClock.uptimeMillis() - recordStart)));
            handler.postDelayed(this, 1000);
        }
    };

    /** player: the engine playing the replay; the activity drives it. */
    public Spot7ShowHostPlayerDialog(Context context, ModSpotStyle7LivePlayActivity activity, TencentLivePlayer player,
                                     SpotBean spotBean) {
        super(context);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0x66000000);
        int pad = dp(10);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(context);
        TextView title = text(context, spotBean == null ? "" : spotBean.getTitle());
        // Weight 1 with zero width gives the title all the space left over by the watch time.
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        watchView = text(context, "");
        top.addView(watchView);
        root.addView(top);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        tv_control = new ImageView(context);
        // Starts true: playback is expected to run when the dialog opens.
        tv_control.setTag(true);
        tv_control.setImageResource(R.drawable.spot7_tx_live_player_play);
        tv_control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bottom.addView(tv_control, new LinearLayout.LayoutParams(dp(32), dp(32)));
        seekBar = new SeekBar(context);
        // The activity is the seek listener, so dragging is handled there; this dialog never reads
        // the seek bar.
        seekBar.setOnSeekBarChangeListener(activity);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeView = text(context, "00:00/00:00");
        bottom.addView(timeView);
        root.addView(bottom);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // No dimming, and FLAG_NOT_TOUCH_MODAL passes touches outside this bottom bar to the
            // activity under it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /** Starts counting the watching time shown on top. */
    public void startRecord() {
        recordStart = SystemClock.uptimeMillis();
        // Removing first keeps a repeated startRecord from running two ticks at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /** Shows "position/duration" as mm:ss (the player reports ms). */
    public void setTimeProgress(int duration, int progress) {
        // Example: duration 185000 and progress 65000 show "01:05/03:05".
        timeView.setText(format(progress) + "/" + format(duration));
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(tick);
        super.dismiss();
    }

    /** A finished replay starts over; otherwise playback pauses or resumes. */
    private void togglePlay() {
        // A finished replay is restarted from the start, and the tag and icon are reset to playing
        // here.
        if (activity.getPlayIsEnd()) {
            activity.setPlayIsEnd(false);
            activity.startPlay();
            tv_control.setTag(true);
            tv_control.setImageResource(R.drawable.spot7_tx_live_player_play);
        } else {
            // Pausing or resuming goes to the activity; this branch does not change the tag or
            // icon itself.
            activity.control();
        }
    }

    private static String format(int ms) {
        // Negative values show as 00:00; minutes are not capped, so 3700 s shows "61:40".
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private TextView text(Context context, String value) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setSingleLine(true);
        return view;
    }

    private int dp(int value) {
        // Truncates: 10 dp at density 1.5 gives 15 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density);
    }
}
