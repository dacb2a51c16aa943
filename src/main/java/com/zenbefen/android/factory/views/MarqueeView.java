/*
 * A ViewFlipper whose children are built from the item list when start() runs. The list and the
 * view factory must both be set before start(); setting them later has no effect until start() is
 * called again. Taps go to the click listener with the item's list position.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical news ticker: shows one item at a time, the next one rolling in from below every few
 * seconds. The item views come from an IMarqueeItem; a tap reports the shown item.
 */
public class MarqueeView extends ViewFlipper {
    /**
     * Milliseconds between flips; with the 500 ms slides below, each item stays still for about
     * 2.5 s.
     */
    private static final int INTERVAL = 3000;

    /** Makes the view of one item. */
    public interface IMarqueeItem {
        View getItemView(int position, Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private List<?> newsList = new ArrayList<>();
    private IMarqueeItem marqueeItem;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The new item slides up from one height below (y 1 to 0) while the old one slides out the
        // top (0 to -1).
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setNewsList(List<?> newsList) {
        // null becomes an empty list so start() can loop without a check; the list is kept by
        // reference and read only when start() runs.
        this.newsList = newsList == null ? new ArrayList<>() : newsList;
    }

    public void setIMarqueeCallback(IMarqueeItem marqueeItem) {
        this.marqueeItem = marqueeItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Builds the item views and starts rolling (with more than one item). */
    public void start() {
        // Stops and clears first, so calling start() again after a new list rebuilds the views
        // rather than appending to them.
        stopFlipping();
        removeAllViews();
        if (marqueeItem == null) {
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            final int position = i;
            final View view = marqueeItem.getItemView(i, newsList.get(i));
            // A null view is skipped, so child indexes may not match list positions; the click
            // reports the position captured here.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set after start().
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
        // With one item or none, nothing flips and the single view stays still.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
