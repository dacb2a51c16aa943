/*
 * Each updateAmplitude call stores a clamped level, shifts the phase and requests a redraw. onDraw
 * then rebuilds one shared Path per line from those two fields.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Voice level display: a few sine lines across the view whose height follows the last amplitude
 * given (0..1) and which move a little on every update.
 */
public class WaveformView extends View {
    private static final int LINES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float amplitude = 0.05f;
    private float phase;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xff4c8fcc);
    }

    public void updateAmplitude(float amplitude) {
        // Clamped to [0.05, 1]: 0 still draws a faint wave at 0.05, and 2 is treated as 1.
        this.amplitude = Math.max(0.05f, Math.min(1f, amplitude));
        // Moving the phase 0.3 radians per update is what makes the lines travel.
        phase -= 0.3f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float mid = getHeight() / 2f;
        for (int line = 0; line < LINES; line++) {
            // Lines get scales 1, 0.7 and 0.4, used for both their height and their alpha (255,
            // 178, 102).
            float scale = 1f - line * 0.3f;
            paint.setAlpha((int) (255 * scale));
            path.reset();
            for (int x = 0; x <= width; x += 4) {
                // Math.max keeps a zero width from dividing by zero.
                float t = x / (float) Math.max(1, width);
                // Strongest in the middle, flat at both ends.
                float envelope = (float) Math.sin(Math.PI * t);
                // 1.5 periods span the view, and each line is shifted by its index in radians;
                // e.g. amplitude 1, mid 100 and t 0.5 put the first line at most 100 px above or
                // below the middle.
                float y = mid + (float) Math.sin(2 * Math.PI * 1.5 * t + phase + line) * mid * amplitude * envelope * scale;
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
    }
}
