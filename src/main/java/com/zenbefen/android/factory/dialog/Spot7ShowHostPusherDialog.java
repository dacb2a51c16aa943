/*
 * Bottom-anchored, non-modal control dialog for a live room, built in code and driven by a
 * LivePerson. The host gets the camera, beauty, mirror, flash and mute buttons and a live timer
 * started by startLive, while a viewer gets the balance line instead. Close and back both go to
 * the person, and the dialog itself cannot be cancelled. The toggles keep their own on/off state
 * and send the result to the person on each tap.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.tencentlive7.helper.LivePerson;
import com.zenbefen.android.factory.util.SpotApiUtils;

import java.util.Locale;
import java.util.Map;

/**
 * Controls over a live room. The top bar shows the room's title and how long it has been live
 * (the host) or the viewer's balance (a viewer); the bottom bar has the host's camera buttons
 * (camera, beauty, mirror, flash, mute) and the close button for everyone. The room under it
 * stays touchable; back asks the participant to leave.
 */
public class Spot7ShowHostPusherDialog extends Dialog {
    /**
     * One level used for all four beauty ratios when beauty is on.
     */
    private static final int BEAUTY_LEVEL = 5;

    private final Activity activity;
    private final LivePerson person;
    private final TextView titleView;
    private final TextView infoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Uptime at startLive; the live time shown is the difference to now.
     */
    private long liveStart;
    /**
     * These toggles start off and are tracked only here, not read back from the person, so the
     * first tap always turns them on.
     */
    private boolean beautyOn;
    private boolean mirrorOn;
    private boolean muteOn;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: 3725 s shows "01:02:05"; hours are not capped at 24.
            int seconds = (int) ((SystemClock.uptimeMillis() - liveStart) / 1000);
            infoView.setText(String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    /** sign, module_data: the live module; horizontalPush: the host streams in landscape. */
    public Spot7ShowHostPusherDialog(Activity activity, LivePerson person, String sign, Map<String, String> module_data,
                                     boolean horizontalPush) {
        super(activity);
        this.activity = activity;
        this.person = person;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0x66000000);
        root.setPadding(dp(10), dp(8), dp(10), dp(8));

        LinearLayout top = new LinearLayout(activity);
        titleView = text("");
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        infoView = text("");
        top.addView(infoView);
        root.addView(top);

        LinearLayout bottom = new LinearLayout(activity);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        // The camera buttons exist only for the host; a viewer's bar has only close.
        if (person.isHost()) {
            bottom.addView(button("镜头", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    person.switchCamera();
                }
            }));
            bottom.addView(button("美颜", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    beautyOn = !beautyOn;
                    // Beauty is all or nothing: 5 on every ratio or 0.
                    int level = beautyOn ? BEAUTY_LEVEL : 0;
                    person.beautyFilter(level, level, level, level);
                }
            }));
            bottom.addView(button("镜像", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mirrorOn = !mirrorOn;
                    person.setMirror(mirrorOn);
                }
            }));
            bottom.addView(button("闪光灯", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    person.switchFlash();
                }
            }));
            bottom.addView(button("静音", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    muteOn = !muteOn;
                    person.setMute(muteOn);
                }
            }));
        }
        bottom.addView(button("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        }));
        root.addView(bottom);
        setContentView(root);
        // Back and outside taps do not dismiss it; back is handled by the key listener below.
        setCancelable(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up reaches the person, so one press gives one call; key-down
                // returns false and is left to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    person.backPressed();
                    return true;
                }
                return false;
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        // A viewer sees the balance as soon as the dialog is built; the host's info line waits for
        // startLive.
        if (!person.isHost()) {
            updateBalance();
        }
    }

    /** The room is live: shows its title and, for the host, starts the live time. */
    public void startLive(SpotBean bean) {
        titleView.setText(bean == null ? "" : bean.getTitle());
        // Only the host gets the timer; the viewer's info line keeps the balance.
        if (person.isHost()) {
            liveStart = SystemClock.uptimeMillis();
            // Removing first keeps a repeated startLive from running two ticks.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    /** Shows the viewer's balance of the room's currency (e.g. after a recharge). */
    public void updateBalance() {
        if (person.isHost()) {
            return;
        }
        String balance = SpotApiUtils.getCurrenyByType(SpotApiUtils.getCurrenyType(activity));
        // A null or empty balance is shown as 0.
        infoView.setText("余额：" + (balance == null || balance.length() == 0 ? "0" : balance));
    }

    @Override
    public void dismiss() {
        // Stops the tick so the handler does not keep updating a closed dialog.
        handler.removeCallbacks(tick);
        super.dismiss();
    }

    private void leave() {
        // The host's close ends the room; a viewer's close acts the same as pressing back.
        if (person.isHost()) {
            person.closeRoom();
        } else {
            person.backPressed();
        }
    }

    private TextView button(String label, View.OnClickListener listener) {
        TextView view = text(label);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), dp(6), dp(8), dp(6));
        view.setOnClickListener(listener);
        return view;
    }

    private TextView text(String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setSingleLine(true);
        return view;
    }

    private int dp(int value) {
        // Truncates to whole pixels: 8 dp at density 1.5 gives 12 px.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
