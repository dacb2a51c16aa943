/*
 * Stretches a header view when the user drags down while the scroll view is already at its top,
 * and springs it back when the finger lifts. dispatchTouchEvent tracks the drag and grows the
 * header height, while a Scroller animates the height back, which computeScroll applies frame by
 * frame. setTargetView must be called before any touch arrives, and the target's layout params
 * must be LinearLayout.LayoutParams because they are cast to that type.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class TopZoomScrollView extends ScrollView {
    private float mLastY;
    public Scroller mScroller;
    /**
     * Drag divisor: the header grows by a third of the finger movement.
     */
    private float OFFSET_RADIO = 3;
    private View targetView;
    private int defaultHeight;

    private int state = NORMAL;
    private static final int NORMAL = 0;
    private static final int TOP_SLIDE = 1;
    private static final int BOTTOM_SLIDE = 2;

    public TopZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());

    }


    public void setTargetView(View targetView) {
        this.targetView = targetView;
        defaultHeight = targetView.getLayoutParams().height;
    }

    public void invokeOnScrolling() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A value of -1 marks a new gesture, so this event becomes the reference point and yields
        // a delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }

        float deltaY = ev.getRawY() - mLastY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mLastY = ev.getRawY();
                // Once a top pull has started, it stays active for as long as move events
                // continue.
                if (state == TOP_SLIDE || getScrollY() == 0 && deltaY > 0) {
                    state = TOP_SLIDE;
                } else {
                    state = NORMAL;
                }

                if (state == TOP_SLIDE) {
                    if (targetView.getLayoutParams().height > defaultHeight || deltaY > 0) {
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                    }
                }
                break;
            default:
                // Down, up and cancel events all land here and end any pull, and a top pull
                // springs back over 500 ms.
                mLastY = -1;
                if (state != BOTTOM_SLIDE) {
                    if (state == TOP_SLIDE) {
                        resetHeaderHeight(500);
                    }
                }
                state = NORMAL;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
    }


    private void resetHeaderHeight(int duration) {
        int finalDestHeight = 0;
        int height = targetView.getLayoutParams().height;
        if (height <= defaultHeight) {
            return;
        }
        if (height > defaultHeight) {
            finalDestHeight = defaultHeight;
        }
        // The Scroller only interpolates a number, which is used as the height; for example, going
        // from 260 back to a default of 200 runs startScroll(0, 260, 0, -60, 500).
        mScroller.startScroll(0, height, 0, finalDestHeight - height, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
            lp.height = mScroller.getCurrY();
            targetView.setLayoutParams(lp);
            // Requests another frame so the animation keeps going until the Scroller finishes.
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    private void updateHeaderHeight(float delta) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
        // The height never shrinks below the default, and fullScroll keeps the content pinned to
        // the top while the header grows.
        lp.height = Math.max(defaultHeight, (int) (lp.height + delta));
        targetView.setLayoutParams(lp);
        fullScroll(View.FOCUS_UP);
    }


}
