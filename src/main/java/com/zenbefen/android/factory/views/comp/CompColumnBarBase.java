/*
 * The constructor builds a HorizontalScrollView holding a FrameLayout strip: the row of titles,
 * with a 2 dp line laid over its bottom edge and placed only by its width and left margin. Callers
 * configure the bar through the setters, then showColunmBar builds the titles from tagsList. After
 * that, updatePosition marks and centres the selected title, move drags the line along with a
 * swipe, and onPageScrollStateChanged snaps the line back when the pager settles.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Column bar above the pager of a TabPagerView: one title per column (TabData or TagBean) in a
 * horizontally scrolling row, the selected one in the scheme colour with a line under it that
 * follows the pager while it is swiped. A tap on a title shows that page. Column bar styles
 * (loaded by CompUtil) extend it.
 */
public class CompColumnBarBase extends FrameLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected TabPagerView tagPagerView;
    /**
     * Raw list: elements may be TabData, TagBean or anything else, titled by titleOf.
     */
    protected List tagsList;
    /**
     * The last position given to updatePosition; onPageScrollStateChanged uses it to realign the
     * line.
     */
    protected int currentPosition;
    protected boolean columnAverage;
    protected int extraWidthPixels;
    protected int barHeight;
    protected int normalColor = 0xff666666;
    protected int selectedColor = 0xffe4393c;

    private final HorizontalScrollView scrollView;
    private final LinearLayout titleLayout;
    private final View indicator;
    private final List<TextView> titleViews = new ArrayList<>();

    public CompColumnBarBase(Context context) {
        this(context, null);
    }

    public CompColumnBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout strip = new FrameLayout(context);
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        strip.addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = new View(context);
        indicator.setBackgroundColor(selectedColor);
        // Starts with zero width, so nothing shows until placeIndicator runs after layout.
        LayoutParams lineParams = new LayoutParams(0, dp(2));
        lineParams.gravity = Gravity.BOTTOM;
        strip.addView(indicator, lineParams);
        scrollView.addView(strip, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The view the bar sits in, and the bar's height (px). */
    public void setParentLayout(View parentLayout, int height) {
        // Only stored here; the parent's height changes only when the parent already has layout
        // params.
        this.barHeight = height;
        ViewGroup.LayoutParams lp = parentLayout.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            parentLayout.setLayoutParams(lp);
        }
    }

    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnTextColor", "#666666");
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnSelectedTextColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e4393c"));
        // Titles already built keep their old colours until the next updatePosition.
        indicator.setBackgroundColor(selectedColor);
        return this;
    }

    public CompColumnBarBase setActionBar(HogeActionBar actionBar) {
        this.actionBar = actionBar;
        return this;
    }

    /** The pager view whose pages the titles show. */
    public void setTagPagerView(TabPagerView tagPagerView) {
        this.tagPagerView = tagPagerView;
    }

    /** Room kept free at the right end of the bar (e.g. for the sort button). */
    public void setExtraWidthPixels(int extraWidthPixels) {
        this.extraWidthPixels = extraWidthPixels;
        // Right padding keeps the titles clear of that room. showColunmBar also subtracts this
        // width from the space it shares out, so set it first.
        scrollView.setPadding(0, 0, extraWidthPixels, 0);
    }

    /** With true the titles share the bar width equally instead of scrolling. */
    public void setColumnAverage(boolean columnAverage) {
        this.columnAverage = columnAverage;
    }

    public CompColumnBarBase setTagsList(List tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    public List getTagsList() {
        return tagsList;
    }

    private static String titleOf(Object tag) {
        if (tag instanceof TabData) {
            return ((TabData) tag).getTitle();
        }
        if (tag instanceof TagBean) {
            return ((TagBean) tag).getName();
        }
        // Any other element, null included, shows as its String.valueOf text ("null" for null).
        return String.valueOf(tag);
    }

    /** Builds one title per column of the tags list and selects the first. */
    public void showColunmBar() {
        titleLayout.removeAllViews();
        titleViews.clear();
        int count = tagsList == null ? 0 : tagsList.size();
        int avgWidth = 0;
        if (columnAverage && count > 0) {
            // Screen width, not the bar's measured width, is shared out; e.g. 1080 px minus 135 px
            // of extra room over 5 columns gives 945 / 5 = 189 px each, and any remainder stays
            // empty.
            int width = getResources().getDisplayMetrics().widthPixels - extraWidthPixels;
            avgWidth = width / count;
        }
        for (int i = 0; i < count; i++) {
            TextView title = new TextView(mContext);
            title.setText(titleOf(tagsList.get(i)));
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setPadding(dp(12), 0, dp(12), 0);
            final int index = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagPagerView != null && tagPagerView.getViewPager() != null) {
                        tagPagerView.getViewPager().setCurrentItem(index);
                    }
                    // Marks the tapped title directly, and does so even when the bar has no pager.
                    updatePosition(index, true);
                }
            });
            titleLayout.addView(title, new LinearLayout.LayoutParams(
                    columnAverage ? avgWidth : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            titleViews.add(title);
        }
        // With an empty tags list the bar still becomes visible with no titles, and
        // updatePosition(0) then only records position 0.
        setVisibility(VISIBLE);
        updatePosition(0, false);
    }

    /** Marks the title of the selected page and scrolls it into view. */
    public void updatePosition(int position, boolean smooth) {
        currentPosition = position;
        for (int i = 0; i < titleViews.size(); i++) {
            // Every title is recoloured, so an out-of-range position leaves none selected.
            titleViews.get(i).setTextColor(i == position ? selectedColor : normalColor);
        }
        if (position >= 0 && position < titleViews.size()) {
            final TextView selected = titleViews.get(position);
            // Posted so the title's left and width are read after layout; right after
            // showColunmBar they are still 0.
            selected.post(new Runnable() {
                @Override
                public void run() {
                    placeIndicator(selected.getLeft(), selected.getWidth());
                    // Centres the title in the scroll view: left 600, width 100 and scroll width
                    // 400 give 600 - 150 = 450. A negative target near the start clamps to 0.
                    int target = selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2;
                    scrollView.smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
    }

    /** Moves the line between the title of position and the next one while the pager is swiped. */
    public void move(int position, float positionOffset) {
        if (position < 0 || position >= titleViews.size()) {
            return;
        }
        TextView from = titleViews.get(position);
        // The last title has no next one, so the line stays under it.
        TextView to = position + 1 < titleViews.size() ? titleViews.get(position + 1) : from;
        // Linear blend by the swipe offset: from left 0 and width 100 to left 100 and width 140,
        // offset 0.5 gives left 50 and width 120.
        int left = (int) (from.getLeft() + (to.getLeft() - from.getLeft()) * positionOffset);
        int width = (int) (from.getWidth() + (to.getWidth() - from.getWidth()) * positionOffset);
        placeIndicator(left, width);
    }

    public void onPageScrollStateChanged(int state) {
        // 0 is ViewPager's idle state. move leaves the line wherever the last offset put it, and
        // this puts it back under the selected title.
        if (state == 0) {
            updatePosition(currentPosition, false);
        }
    }

    private void placeIndicator(int left, int width) {
        // The cast holds because the line was added to the FrameLayout strip with FrameLayout
        // params.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.width = width;
        lp.leftMargin = left;
        indicator.setLayoutParams(lp);
    }
}
