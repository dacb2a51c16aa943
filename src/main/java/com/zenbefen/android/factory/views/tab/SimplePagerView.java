/*
 * Lets a caller give a TabPagerView a list of prepared views as its pages. One adapter is reused
 * across calls while it stays on the pager, and the column bar is shown or hidden on its own.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TabPagerView whose pages are ready-made views (lists, layouts) given through setViews.
 */
public class SimplePagerView extends TabPagerView {
    private SimpleViewPagerAdapter pagerAdapter;

    public SimplePagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutRes, module_data, actionBar);
    }

    /** Shows or hides the column bar above the pages. */
    public void enableTabBar(boolean flag) {
        isShowColumn = flag;
        // isShowColumn is set first so that the inherited setTabVisibility reads the new value.
        setTabVisibility();
    }

    public void setViews(List<? extends View> views) {
        List<View> pages = new ArrayList<View>(views);
        // A new adapter is made when none exists or something else has replaced it on the pager.
        // Otherwise the existing one is refilled, which rebuilds every page because it reports
        // POSITION_NONE.
        if (pagerAdapter == null || viewPager.getAdapter() != pagerAdapter) {
            pagerAdapter = new SimpleViewPagerAdapter(pages, null);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.updateViews(pages, null);
        }
    }
}
