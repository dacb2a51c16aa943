/*
 * Clips the image to the largest circle centred in the view, strokes an optional ring inside that
 * circle, and spins the whole view a step per display frame while started. roatateStart sets
 * rotating and posts the turn runnable. Each run adds mSpeed degrees to angle, or subtracts them
 * when reversed, applies the angle with setRotation and posts itself for the next frame.
 * roatatePause, resetRoatate and detaching from the window clear the flag and remove the queued
 * run. The border setters only change the paint and redraw.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image with an optional border that turns like a record while started: mSpeed degrees per
 * frame, counter-clockwise when reversed.
 */
public class CircleRotateImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    /**
     * Besides the stroke width, this value insets the ring and decides whether onDraw draws one at
     * all.
     */
    private int borderWidth;
    private boolean reversal;
    private int mSpeed = 1;
    private boolean rotating;
    private float angle;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // A run already taken from the queue still checks the flag, so a pause always ends the
            // loop.
            if (!rotating) {
                return;
            }
            // The modulo keeps angle inside (-360, 360). With mSpeed 1, 359 becomes 0; reversed,
            // -359 becomes 0 as well.
            angle = (angle + (reversal ? -mSpeed : mSpeed)) % 360;
            setRotation(angle);
            postOnAnimation(this);
        }
    };

    public CircleRotateImageView(Context context) {
        this(context, null);
    }

    public CircleRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffcccccc);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRoatateReversal(boolean reversal) {
        this.reversal = reversal;
    }

    public void setmSpeed(int speed) {
        this.mSpeed = speed;
    }

    public void roatateStart() {
        // This guard stops a second start from queueing another runnable, which would double the
        // turning speed.
        if (!rotating) {
            rotating = true;
            postOnAnimation(turn);
        }
    }

    public void roatatePause() {
        rotating = false;
        removeCallbacks(turn);
    }

    /** Stops and turns back to the start position. */
    public void resetRoatate() {
        roatatePause();
        angle = 0;
        setRotation(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 x 100 view gets radius 50, so the circle fits the shorter side.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Save and restore limit the clip to the image, so the border drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // The ring is inset by half its stroke so it stays inside the circle: width 4 on
            // radius 50 strokes at radius 48.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here leaves no frame callback queued on a view that is no longer attached.
        roatatePause();
        super.onDetachedFromWindow();
    }
}
