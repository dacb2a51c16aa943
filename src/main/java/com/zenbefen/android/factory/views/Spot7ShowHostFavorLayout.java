/*
 * Each addHeart call builds a new ImageView pinned to the bottom right and animates it with a
 * ViewPropertyAnimator. The heart removes itself when that animation ends, so any number of hearts
 * can rise at once and none stays in the layer.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.app4x.R;

import java.util.Random;

/**
 * Layer over the live video where every like sends a heart up from the bottom right corner; the
 * heart drifts sideways, fades out and is removed.
 */
public class Spot7ShowHostFavorLayout extends RelativeLayout {
    /**
     * Rise, drift and fade all take this many milliseconds.
     */
    private static final long DURATION = 2500;
    private final Random random = new Random();

    public Spot7ShowHostFavorLayout(Context context) {
        super(context);
    }

    public Spot7ShowHostFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.spot_detail_zan_on);
        LayoutParams lp = new LayoutParams(dp(30), dp(30));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = dp(20);
        lp.bottomMargin = dp(20);
        addView(heart, lp);
        // The heart climbs 60% of the layer height, but at least 200 dp; e.g. a 1000 px tall layer
        // at density 3 gives max(600, 600) = 600 px.
        float rise = Math.max(getHeight() * 0.6f, dp(200));
        // nextFloat is in [0, 1), so the sideways offset falls in [-40, 40) dp.
        float drift = (random.nextFloat() - 0.5f) * dp(80);
        heart.animate().translationY(-rise).translationX(drift).alpha(0f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                }).start();
    }
}
