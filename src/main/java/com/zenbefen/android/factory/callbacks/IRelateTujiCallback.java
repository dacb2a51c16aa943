/*
 * Callback contract for the related-galleries page: the implementer receives the pager, the item
 * layout and the indicator layout to fill, and is then shown or hidden.
 */
package com.zenbefen.android.factory.callbacks;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.util.NestViewPager;

/**
 * Fills and shows/hides the "related galleries" page at the end of a photo gallery.
 */
public interface IRelateTujiCallback {
    void initModuleGridViews(NestViewPager viewPager, RelativeLayout itemLayout, LinearLayout indicatorLayout);

    void show();

    void hide();
}
