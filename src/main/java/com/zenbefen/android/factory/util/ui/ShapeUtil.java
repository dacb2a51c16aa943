/*
 * Builds new GradientDrawable backgrounds: one corner radius with a fill and an optional stroke,
 * or a separate radius for each corner. Every call returns a fresh drawable, so callers may change
 * it without affecting other views.
 */
package com.zenbefen.android.factory.util.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds. Radii and stroke widths are in px.
 */
public class ShapeUtil {

    public static Drawable getDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The int radius is widened to float. A radius of 0 gives square corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // Draws the outline inside the same rounded bounds, on top of the fill.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Same as getDrawable(radius, color), argument order colour first. */
    public static Drawable getShapeBg(int color, int radius) {
        return getDrawable(radius, color);
    }

    /** Each corner its own radius: top-left, top-right, bottom-right, bottom-left. */
    public static Drawable getRoundDrawable(int color, int topLeft, int topRight, int bottomRight, int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes eight values, an x and a y radius per corner, so each radius is
        // given twice to make circular corners. For example, (c, 8, 8, 0, 0) rounds only the top
        // two corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        drawable.setColor(color);
        return drawable;
    }
}
