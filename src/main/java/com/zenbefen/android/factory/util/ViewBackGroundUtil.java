/*
 * Builds GradientDrawable backgrounds in code: a rounded rectangle with an optional outline, the
 * same shape with its fill opacity scaled, and a rectangle with its own radius per corner and a
 * fixed 1px outline. The alpha overload only adjusts the colour and then delegates to the plain
 * overload.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded-rectangle backgrounds for buttons and input fields. Radii and stroke widths are in px.
 */
public class ViewBackGroundUtil {

    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // A width of zero or less leaves the shape without an outline, and strokeColor is then
        // ignored.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * @param fillAlpha opacity of the fill, 0.0 (none, an outline only) to 1.0
     */
    public static GradientDrawable myCustomShape(int radius, int fillColor, double fillAlpha, int strokeWidth,
                                                 int strokeColor) {
        // Clamped to 0..1, so 1.5 acts as 1 and -0.2 acts as 0.
        double alpha = Math.max(0, Math.min(1, fillAlpha));
        // Scales the colour's own alpha rather than replacing it: 0x80FF0000 (alpha 128) with
        // fillAlpha 0.5 gives alpha 64.
        int fill = Color.argb((int) Math.round(Color.alpha(fillColor) * alpha), Color.red(fillColor),
                Color.green(fillColor), Color.blue(fillColor));
        return myCustomShape(radius, fill, strokeWidth, strokeColor);
    }

    /**
     * A 1px outline on a filled background, each corner its own radius: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public static Drawable getDrawable(int strokeColor, int fillColor, int topLeft, int topRight, int bottomRight,
                                       int bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        // setCornerRadii takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, so each value appears twice.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        drawable.setColor(fillColor);
        drawable.setStroke(1, strokeColor);
        return drawable;
    }
}
