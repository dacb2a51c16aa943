/*
 * Makes a ScrollView also act as a nested-scrolling child, so a nested-scrolling parent can take
 * part of each drag before this view scrolls. A touch-down starts a nested scroll on both axes,
 * each move offers the finger's new movement to the parent first and shifts the event by what the
 * parent took, and up or cancel ends the nested scroll. Every NestedScrollingChild method forwards
 * to one helper, which every constructor creates through init before any event arrives.
 */
package com.zenbefen.android.factory.util.shswiperefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

public class ShareScrollView extends ScrollView implements NestedScrollingChild {
    /**
     * Holds the link to the nested-scrolling parent between startNestedScroll and
     * stopNestedScroll; init creates it with nested scrolling already enabled.
     */
    private NestedScrollingChildHelper childHelper;

    public ShareScrollView(Context context) {
        super(context);
        init();
    }

    public ShareScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShareScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);

        childHelper = new NestedScrollingChildHelper(this);
        childHelper.setNestedScrollingEnabled(true);
    }

    /**
     * Finger position from the previous down or move event, used as the start point of the next
     * move delta.
     */
    private float oy;
    private float ox;
    /**
     * Reused on every move instead of allocated per event; the helper writes the parent's consumed
     * x/y into consumed.
     */
    private int[] consumed = new int[2];
    private int[] offsetInWindow = new int[2];

    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ox = ev.getX();
            oy = ev.getY();
            startNestedScroll(ViewCompat.SCROLL_AXIS_HORIZONTAL | ViewCompat.SCROLL_AXIS_VERTICAL);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            stopNestedScroll();
        }

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float x = ev.getX();
            float y = ev.getY();
            // The delta is previous minus current, so a finger going from y=200 to y=190 reports
            // dy=10; the int cast drops fractions, so 3.7 px becomes 3.
            if (dispatchNestedPreScroll((int) (ox - x), (int) (oy - y),
                    consumed, offsetInWindow)) {
                // Moving the event by the consumed amount shrinks what ScrollView measures: with
                // dy=10 and the parent taking 4, y becomes 194, so ScrollView scrolls only the
                // remaining 6.
                ev.setLocation(x + consumed[0], y + consumed[1]);
            }
            // The baseline is the raw finger position, so the next delta is only the new movement.
            // Using the shifted event position here would report the parent's share again.
            ox = x;
            oy = y;
        }

        // Every event still reaches ScrollView, so it scrolls whatever the parent did not consume
        // and handles flings itself.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                           int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY,
                                       boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Passes a pre-fling from a nested view inside this one up to this view's own parent,
     * returning the parent's answer.
     */
    public boolean onNestedPreFling(View target, float velocityX,
                                    float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Forwards a nested fling up to the parent with the inner view's consumed flag unchanged.
     */
    public boolean onNestedFling(View target, float velocityX,
                                 float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public void fling(int velocityY) {
        super.fling(velocityY);
    }

}
