/*
 * Makes the two mark shapes for the slider as GradientDrawables with an intrinsic size, so an
 * ImageView with wrap_content takes on that size. Each call returns a new drawable;
 * SliderImageViewBase uses the dash for the current page and the circle for the others.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Page marks of a slider: a round mark and a wider rounded dash, in a given colour.
 */
public class SliderIndicatorDrawable {

    private static int dp(float value) {
        // Uses the system display density, not a view's, and cuts off the fraction: at density
        // 2.75, 6dp gives 16px.
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    /** A filled circle, 6dp across. */
    public static Drawable getCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(dp(6), dp(6));
        return drawable;
    }

    /** A filled rounded dash, 12dp by 6dp. */
    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // A radius of 3dp is half the 6dp height, so the short ends are fully round.
        drawable.setCornerRadius(dp(3));
        drawable.setColor(color);
        drawable.setSize(dp(12), dp(6));
        return drawable;
    }
}
