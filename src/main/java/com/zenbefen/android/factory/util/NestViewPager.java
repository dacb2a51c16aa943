/*
 * Shares each horizontal gesture with an enclosing scrollable parent by switching the parent's
 * right to intercept on down, move and up events, while this pager still handles every event
 * itself.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside another pager: while it can still page in the swipe's direction it keeps
 * the touch from the outer pager, at its first or last page it lets the outer pager take over.
 */
public class NestViewPager extends ViewPager {

    /**
     * X of the last ACTION_DOWN; each move is measured from it, not from the previous move.
     */
    private float downX;

    public NestViewPager(Context context) {
        super(context);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Claims the gesture at once, so the outer pager cannot intercept before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // dx > 0 swipes towards the previous page, dx < 0 towards the next one
                boolean canPage = dx > 0 ? canScrollHorizontally(-1) : canScrollHorizontally(1);
                // E.g. on the first page a swipe right (dx > 0) gives canPage false and frees the
                // touch, so the outer pager switches; a dx of 0 checks the next-page direction.
                getParent().requestDisallowInterceptTouchEvent(canPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives the parent back its right to intercept so the next gesture starts from
                // scratch.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Every event is still passed on, so this pager's own paging is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
