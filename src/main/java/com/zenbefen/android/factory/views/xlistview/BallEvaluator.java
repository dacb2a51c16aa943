/*
 * Acts as a Point evaluator for an animator and returns a new point for each fraction. x is linear
 * in the fraction, and y is a quadratic Bézier from start.y to end.y.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Moves a point from start to end along a curve: x goes straight across, y follows a quadratic
 * curve whose control point lies maxHeight below the start plus offset, so the ball first drops
 * and then lands on the end point.
 */
public class BallEvaluator implements TypeEvaluator<Point> {
    private final int maxHeight;
    private final float radius;
    private final int offset;

    public BallEvaluator(int maxHeight, float radius, int offset) {
        this.maxHeight = maxHeight;
        this.radius = radius;
        this.offset = offset;
    }

    @Override
    public Point evaluate(float fraction, Point start, Point end) {
        int x = (int) (start.x + (end.x - start.x) * fraction);
        // The control y is start.y + radius, capped at maxHeight, then shifted by offset. For
        // example, start.y 10, radius 20, maxHeight 100 and offset 5 give 35.
        float controlY = Math.min(maxHeight, start.y + radius) + offset;
        float inv = 1 - fraction;
        int y = (int) (inv * inv * start.y + 2 * inv * fraction * controlY + fraction * fraction * end.y);
        return new Point(x, y);
    }
}
