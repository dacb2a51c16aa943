/*
 * Moves an activity's window content into a FrameLayout and moves it sideways with a
 * ViewDragHelper that only captures drags starting at the left edge. Touch events pass through
 * onInterceptTouchEvent and onTouchEvent into the helper. Its callback keeps the content between 0
 * and the layout width, and on release settles it either fully out or back to 0. The finishing
 * flag is set on release or by scrollToFinishActivity, and computeScroll reads it once settling
 * stops to finish the activity with no transition. Gestures stay off until attachToActivity has
 * run, because contentView is null before that.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge; let go
 * past a third of the width (or flung) it slides out and the activity finishes, otherwise it
 * springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Release threshold: in a 1080 px wide layout, content let go with its left edge past 360 px
     * finishes the activity.
     */
    private static final float FINISH_FRACTION = 1 / 3f;
    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private int edgeSize;
    /**
     * True while a settle toward the right edge should end in finishing the activity;
     * computeScroll clears it before calling finishActivity, so finish runs once.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        // 20 dp in pixels, e.g. 60 px at density 3; only onInterceptTouchEvent reads it, while the
        // helper still applies its own edge test in tryCaptureView.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
    }

    /** Width (px) of the strip at the left edge where a swipe may start. */
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The child must leave the decor view before addView, because a view that already has a
        // parent makes addView throw.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // This layout takes the removed child's place as the decor view's child, so the activity's
        // content now draws inside it.
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        // With no content attached there is nothing to slide, so the activity finishes at once.
        if (contentView == null) {
            finishActivity();
            return;
        }
        finishing = true;
        // Slides to x = width and keeps the current top; invalidate starts the computeScroll
        // frames that drive the slide and then finish.
        dragHelper.smoothSlideViewTo(contentView, getWidth(), contentView.getTop());
        invalidate();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Passing 0, 0 turns off the window animation, since the content has already slid off
            // screen.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        // A down outside the edge strip is left to the children, so normal taps and scrolls inside
        // the content still work.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > edgeSize) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view after the helper takes
        // it.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances one frame and returns true while the view still moves;
        // when it stops, a flagged finish is carried out.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        } else if (finishing) {
            finishing = false;
            finishActivity();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only by a pointer that first touched the
            // left edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Runs at capture time, before the content has moved at all.
            SwipeBackUtils.convertActivityToTranslucent(activity);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example with width 1080: left -15 becomes 0 and left 1200 becomes 1080, so the
            // content never goes past the left edge or off the right.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal movement of the child as a drag it
            // may capture.
            return getWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With width 1080: released at left 400 it finishes; released at left 100 it still
            // finishes if the rightward speed is over four times the helper's minimum fling speed.
            boolean finish = releasedChild.getLeft() > getWidth() * FINISH_FRACTION || xvel > dragHelper.getMinVelocity() * 4;
            finishing = finish;
            // Settles to the right edge to finish or back to 0 to spring back; invalidate starts
            // the settling frames in computeScroll.
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
