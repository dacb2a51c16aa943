/*
 * Receives the pager's page events and, after each layout of the title strip, the title rectangles
 * it needs before it can draw under them.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark drawn under the selected title of a CommonNavigator.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where each title sits in the navigator, in title order. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
