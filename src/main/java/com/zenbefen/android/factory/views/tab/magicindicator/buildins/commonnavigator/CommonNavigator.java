/*
 * Builds a horizontal strip of title views from an adapter and stacks the adapter's indicator over
 * it in one frame, all inside a horizontal scroll view. Every setter rebuilds the whole strip, so
 * padding, margin or mode set after the adapter still take effect. Each layout pass of the strip
 * sends the title rectangles to the indicator. Page events from MagicIndicator drive the title
 * transitions and the indicator, and outside adjust mode they scroll the selected title to the
 * centre.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a CommonNavigatorAdapter with its indicator under them. In adjust mode the
 * titles share the width; otherwise they keep their width and the row scrolls. It follows the
 * pager through the events a MagicIndicator passes on.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int itemPaddingLeft;
    private int itemPaddingRight;
    private int itemMarginLeft;
    private int itemMarginRight;

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * Index of the selected page. It starts at 0 and is kept across rebuilds so that new titles
     * start in the right state.
     */
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to at least the scroll view's width, which lets the
        // weights in adjust mode share that width.
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Title positions are known only after layout, so the indicator gets them on every layout
        // change of the strip.
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                providePositions();
            }
        });
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        rebuild();
    }

    public void setTabItemPadding(int left, int right) {
        itemPaddingLeft = left;
        itemPaddingRight = right;
        rebuild();
    }

    public void setTabItemMargin(int left, int right) {
        itemMarginLeft = left;
        itemMarginRight = right;
        rebuild();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    /** Creates the titles and the indicator from the adapter. */
    private void rebuild() {
        titleContainer.removeAllViews();
        titles.clear();
        // Only an indicator that is a View was added to the frame, so only such an indicator is
        // removed.
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views cannot be placed; they are left out of both the strip and
            // the titles list.
            if (!(title instanceof View)) {
                continue;
            }
            View view = (View) title;
            // Horizontal padding is replaced only when some is set; top and bottom padding are
            // always kept.
            if (itemPaddingLeft != 0 || itemPaddingRight != 0) {
                view.setPadding(itemPaddingLeft, view.getPaddingTop(), itemPaddingRight, view.getPaddingBottom());
            }
            // Adjust mode gives each title width 0 and weight 1, so the strip's width is split
            // evenly. Otherwise each title keeps its own width and the row can be wider than the
            // view.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.leftMargin = itemMarginLeft;
            lp.rightMargin = itemMarginRight;
            titleContainer.addView(view, lp);
            titles.add(title);
            // A rebuild shows the current page as selected without waiting for the next page
            // event.
            if (i == selected) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void providePositions() {
        if (indicator == null) {
            return;
        }
        List<Rect> bounds = new ArrayList<>();
        // Bounds are relative to the strip, which matches the indicator's space because both fill
        // the same frame from its origin.
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            bounds.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        indicator.onPositionDataProvide(bounds);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        // positionOffset is the fraction moved from page position towards position + 1. For
        // example, position 2 at 0.3 gives title 2 onLeave(0.3) and title 3 onEnter(0.3). At an
        // offset of 0 no transition is sent.
        if (position >= 0 && position < count && positionOffset > 0) {
            titles.get(position).onLeave(position, count, positionOffset, true);
            if (position + 1 < count) {
                titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Stored before the loop so that a later rebuild keeps this page selected.
        selected = position;
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (!adjustMode && position >= 0 && position < titleContainer.getChildCount()) {
            View child = titleContainer.getChildAt(position);
            // Centres the title by scrolling to its left edge minus half of the free width,
            // clamped at 0. For example, a title at 500 that is 100 wide, in a view 400 wide,
            // gives 500 - 150 = 350.
            scrollView.smoothScrollTo(Math.max(0, child.getLeft() - (scrollView.getWidth() - child.getWidth()) / 2), 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
