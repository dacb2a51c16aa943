/*
 * Draws RINGS filled circles that grow from the centre to half the shorter side over PERIOD
 * milliseconds and fade as they grow, evenly staggered. Each ring's state comes from the uptime
 * clock, so nothing but the colour is stored. onDraw asks for the next frame while the view is
 * shown.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that keep spreading out from the centre and fading, in the wave colour.
 */
public class CircleWaveView extends View {
    private static final long PERIOD = 2000;
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveColor = 0xff4c8fcc;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setWaveColor(int color) {
        waveColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < RINGS; i++) {
            // Rings are offset by a third of the period. At time 2500, ring 0 is at 0.25, ring 1
            // at about 0.58 and ring 2 at about 0.92.
            float fraction = ((now + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            // Alpha falls from 127 at the centre to 0 at the edge, so rings are at most half
            // opaque.
            int alpha = (int) (255 * (1 - fraction) * 0.5f);
            // The mask keeps the wave colour's RGB and replaces its own alpha.
            paint.setColor((waveColor & 0x00ffffff) | (alpha << 24));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        // Hidden views stop asking for frames, and the animation only resumes when something
        // invalidates the view again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
