/*
 * Lays a counter over the top-right corner of the ad image and runs a one-second countdown tied to
 * the window lifecycle. Attaching resets the count to SECONDS and schedules the first tick. Each
 * tick decrements and either redraws or calls close(), and detaching cancels the pending tick. A
 * tap on the counter cancels the tick and closes at once.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;

/**
 * Ad popup that closes by itself: the ad picture with a "skip" counter in its corner counting
 * down from 5 seconds; a tap on the counter closes at once.
 */
public class AdPopupViewCountDown extends AdPopupViewBase {
    private static final int SECONDS = 5;
    private final TextView counter;
    private int left = SECONDS;
    /**
     * Reschedules itself with postDelayed only while time is left. Starting from 5, it shows 4, 3,
     * 2 and 1 at one-second steps, and the fifth tick closes the popup five seconds after attach.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            left--;
            if (left <= 0) {
                close();
            } else {
                showLeft();
                postDelayed(this, 1000);
            }
        }
    };

    public AdPopupViewCountDown(Context context) {
        super(context);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(adImage, new LayoutParams(getResources().getDisplayMetrics().widthPixels - dp(70), LayoutParams.WRAP_CONTENT));
        counter = new TextView(context);
        counter.setTextColor(0xffffffff);
        counter.setPadding(dp(8), dp(3), dp(8), dp(3));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x88000000);
        bg.setCornerRadius(dp(12));
        counter.setBackground(bg);
        LayoutParams counterParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        counterParams.setMargins(0, dp(8), dp(8), 0);
        frame.addView(counter, counterParams);
        counter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCallbacks(tick);
                // The tick is removed first, so no later tick can call close() a second time.
                close();
            }
        });
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Fills the counter before the view is attached, so it is never blank.
        showLeft();
    }

    private void showLeft() {
        counter.setText(getResources().getString(R.string.views_a_skip_seconds, left));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting here means a popup attached again starts a full countdown instead of resuming.
        left = SECONDS;
        showLeft();
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick so a detached popup never calls close() later.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
