/*
 * Scales and fades each page in proportion to its distance from the centre, capped at one page
 * width.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Card pager transition: the centred page is full size, pages beside it shrink to 90% and fade a
 * little.
 */
public class MixListZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.7f;

    @Override
    public void transformPage(View page, float position) {
        // For example, position -0.5 gives scale 0.95 and alpha 0.85. Positions beyond ±1 stay at
        // scale 0.9 and alpha 0.7.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
