/*
 * Watches only down events. Each down is compared with the previous stored down by time and
 * position, and a close enough second down counts as a double tap. A double tap adds a heart image
 * at the tap point that grows and fades, then removes itself. The listener, if one is set, is
 * called after the heart is added.
 */
package com.zenbefen.android.factory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.modshortvideo9.R;

/**
 * Layer over the short video that turns a double tap into a like: a heart pops up where the
 * second tap landed and the listener is told. The layer takes no touch itself, so taps and
 * swipes still reach the video and the list below it.
 */
public class ShortVideo9ZanView extends FrameLayout {

    /**
     * Called once for each double tap, after the heart is added.
     */
    public interface IZanLayoutClickListener {
        void zanActionNext();
    }

    private IZanLayoutClickListener listener;
    /**
     * Event time of the last single tap; reset to 0 once a double tap has used it.
     */
    private long lastDownTime;
    private float lastDownX;
    private float lastDownY;

    public ShortVideo9ZanView(Context context) {
        this(context, null);
    }

    public ShortVideo9ZanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            float slop = ViewConfiguration.get(getContext()).getScaledDoubleTapSlop();
            // Both axes are tested separately against the platform's double-tap slop, and the gap
            // in time against the platform's double-tap timeout.
            boolean doubleTap = now - lastDownTime <= ViewConfiguration.getDoubleTapTimeout()
                    && Math.abs(event.getX() - lastDownX) < slop && Math.abs(event.getY() - lastDownY) < slop;
            if (doubleTap) {
                // Clearing the time makes a third quick tap start a new pair rather than count as
                // another double tap.
                lastDownTime = 0;
                showHeart(event.getX(), event.getY());
                if (listener != null) {
                    listener.zanActionNext();
                }
            } else {
                lastDownTime = now;
                lastDownX = event.getX();
                lastDownY = event.getY();
            }
        }
        // Returning false on the down means the rest of each gesture is not delivered here, so
        // only downs are ever examined.
        return false;
    }

    private void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.spot7_detail_liked_icon);
        // An 80 dp square; e.g. density 3 gives 240 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        // Centres the heart on the tap: a tap at (300, 500) with size 240 gives margins of 180 and
        // 380.
        params.leftMargin = (int) x - size / 2;
        params.topMargin = (int) y - size / 2;
        addView(heart, params);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(heart, "scaleX", 0.5f, 1.2f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.5f, 1.2f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The heart leaves the layout when its 600 ms animation ends, so hearts do not
                // pile up over repeated likes.
                removeView(heart);
            }
        });
        set.start();
    }
}
