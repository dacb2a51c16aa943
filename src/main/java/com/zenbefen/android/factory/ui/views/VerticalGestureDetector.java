/*
 * Frame layout that passes its touch events to a GestureDetector and turns each fling into one of
 * four OnGesture callbacks. Only flings count: taps and drags that end below fling speed report
 * nothing. The listener may be set or replaced at any time, and it is read when the fling ends.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container that reports swipes over it as up, down, left or right.
 */
public class VerticalGestureDetector extends FrameLayout {

    public interface OnGesture {
        void up();

        void down();

        void left();

        void right();
    }

    private OnGesture onGesture;
    private final GestureDetector detector;

    public VerticalGestureDetector(Context context) {
        this(context, null);
    }

    public VerticalGestureDetector(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets this view receive the rest of the touch; without it
                // onFling would never fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With no listener set, or a missing start event, the fling is left unhandled.
                if (onGesture == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The larger axis wins, and a tie counts as vertical. For example, dx 30 and dy
                // −80 reports up, while dx −50 and dy 50 reports down.
                if (Math.abs(dy) >= Math.abs(dx)) {
                    if (dy < 0) {
                        onGesture.up();
                    } else {
                        onGesture.down();
                    }
                } else if (dx < 0) {
                    onGesture.left();
                } else {
                    onGesture.right();
                }
                return true;
            }
        });
    }

    public void setOnGesture(OnGesture onGesture) {
        this.onGesture = onGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector declines an event, the FrameLayout's own touch handling gets it.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
