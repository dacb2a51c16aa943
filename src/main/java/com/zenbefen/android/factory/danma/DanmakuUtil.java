/*
 * Draws bullet comments as TextViews in a full-size layer added over a container. addDanmaku
 * schedules each comment on a main-thread handler, at once or at its play time, and showText
 * either scrolls it across the layer with an animator or pins it at the top or bottom for a fixed
 * time. The play time is measured from show() with uptime, so it does not follow any real player
 * position. clear drops pending and visible comments together.
 */
package com.zenbefen.android.factory.danma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Bullet comments (danmaku) over a video: each text runs from the right edge to the left over a
 * random line of the view (mode 1), or stays for a few seconds at the bottom (mode 4) or top
 * (mode 5). A comment is shown at once, or, for recorded comments, when the play time reaches
 * its time stamp. The play time counts from show().
 */
public class DanmakuUtil {
    /**
     * Modes 4 and 5 are pinned; every other mode value scrolls.
     */
    private static final int MODE_BOTTOM = 4;
    private static final int MODE_TOP = 5;
    /**
     * A scrolling comment takes 6 s to cross; a pinned one stays 3 s.
     */
    private static final long SCROLL_MS = 6000;
    private static final long FIXED_MS = 3000;

    private final FrameLayout layer;
    /**
     * Bound to the main looper, so comments are always added and removed on the UI thread,
     * whatever thread calls addDanmaku.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * Starts at construction, so before show() the play time counts from when this object was
     * created.
     */
    private long startTime = SystemClock.uptimeMillis();

    /** The comments are drawn in a layer laid over container. */
    public DanmakuUtil(ViewGroup container) {
        // The layer is added last, so it draws above the container's existing children.
        layer = new FrameLayout(container.getContext());
        container.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Play time in ms since show(). */
    public long getCurrentPosition() {
        return SystemClock.uptimeMillis() - startTime;
    }

    /** Shows the layer and restarts the play time. */
    public void show() {
        startTime = SystemClock.uptimeMillis();
        layer.setVisibility(View.VISIBLE);
    }

    /** Removes every comment on screen and every one still waiting. */
    public void clear() {
        // Drops waiting comments and the pending removals of pinned ones; removeAllViews then
        // removes every comment on screen, scrolling ones included.
        handler.removeCallbacksAndMessages(null);
        layer.removeAllViews();
    }

    /**
     * @param mode      1 scrolling, 4 bottom, 5 top
     * @param padding   padding around the text, px
     * @param border    a frame around the text (the user's own comment)
     * @param now       show at once instead of at time
     * @param time      play time of the comment, ms
     * @param textSize  sp
     */
    public void addDanmaku(final String text, final int mode, final int padding, final boolean border, boolean now,
                           long time, final float textSize, final int color) {
        if (text == null || text.length() == 0) {
            return;
        }
        // A comment at 5000 ms when the play time is 3200 ms waits 1800 ms; one whose time has
        // passed is shown at once.
        long delay = now ? 0 : Math.max(0, time - getCurrentPosition());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showText(text, mode, padding, border, textSize, color);
            }
        }, delay);
    }

    private void showText(String text, int mode, int padding, boolean border, float textSize, int color) {
        final TextView view = new TextView(layer.getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setSingleLine(true);
        view.setPadding(padding, padding, padding, padding);
        if (border) {
            view.setBackgroundColor(0x33ffffff);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                layer.removeView(view);
            }
        };
        if (mode == MODE_BOTTOM || mode == MODE_TOP) {
            params.gravity = Gravity.CENTER_HORIZONTAL | (mode == MODE_TOP ? Gravity.TOP : Gravity.BOTTOM);
            layer.addView(view, params);
            handler.postDelayed(remove, FIXED_MS);
            return;
        }
        // Measured by hand because the view is not laid out yet, and its height and width are
        // needed for the line and the animation.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With a 600 px layer and 50 px text, 600/50 - 1 = 11 lines; the minus one keeps the last
        // line from being cut off, and the max calls avoid dividing by zero or passing 0 to
        // nextInt before layout.
        int lines = Math.max(1, layer.getHeight() / Math.max(1, view.getMeasuredHeight()) - 1);
        // Picks one of the lines at random, so the top margin is 0, 50, ... 500 px in that
        // example.
        params.topMargin = random.nextInt(lines) * view.getMeasuredHeight();
        layer.addView(view, params);
        // From the right edge to minus its own width, so the text starts fully off-screen right
        // and ends fully off-screen left.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", layer.getWidth(), -view.getMeasuredWidth());
        animator.setDuration(SCROLL_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the view when the scroll ends, so finished comments do not pile up in
                // the layer.
                layer.removeView(view);
            }
        });
        animator.start();
    }
}
