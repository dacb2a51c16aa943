/*
 * Hosts at most one CommonNavigator and forwards the ViewPager's scroll, select and state events
 * to it, dropping them while none is set. Layout params given before a navigator exists are
 * remembered and used when it is added.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Holds a CommonNavigator (the tab titles of a ViewPager) and passes the pager's page events on to
 * it.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;
    private FrameLayout.LayoutParams navigatorParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so its view is not removed and re-added.
        if (this.navigator == navigator) {
            return;
        }
        // Any previous navigator is detached before the new one is stored; passing null leaves the
        // frame empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, navigatorParams != null ? navigatorParams
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Layout params of the navigator inside this view. */
    public void setMagicLayoutParams(FrameLayout.LayoutParams params) {
        // Stored so that a navigator set later is added with these params instead of the full-size
        // default.
        navigatorParams = params;
        if (navigator != null) {
            navigator.setLayoutParams(params);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
