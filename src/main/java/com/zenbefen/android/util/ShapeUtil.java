/*
 * Builds GradientDrawable rectangles filled with one color, with a single corner radius,
 * per-corner radii or an outline; radii and stroke width are in pixels.
 */
package com.zenbefen.android.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds made in code.
 */
public class ShapeUtil {

    public static GradientDrawable getDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getDrawable(float radius, int color, float strokeWidth, int strokeColor) {
        GradientDrawable drawable = getDrawable(radius, color);
        // setStroke takes whole pixels, so the width is rounded: 1.5f gives 2.
        drawable.setStroke(Math.round(strokeWidth), strokeColor);
        return drawable;
    }

    /**
     * Same as getDrawable(radius, color) with the arguments in the other order.
     */
    public static GradientDrawable getShapeBg(int color, float radius) {
        return getDrawable(radius, color);
    }

    /**
     * Each corner rounded on its own: top-left, top-right, bottom-right, bottom-left.
     */
    public static GradientDrawable getRoundDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadii wants an x and a y radius for each of the four corners, so each value is
        // given twice to keep every corner circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }
}
