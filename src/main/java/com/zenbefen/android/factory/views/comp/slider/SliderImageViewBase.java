/*
 * Builds a ViewPager with a translucent bar over its bottom edge that holds the current page's
 * title and one mark per page. Callers set it up through the setters. show() then creates every
 * page up front, asks the LoadImageCallback to fill each one, installs an adapter over that fixed
 * list, and starts a main-thread Handler loop that moves forward one page every PAGE_INTERVAL.
 * Every page change, swiped or automatic, goes through showPage to refresh the title and marks.
 * The loop ends on setPageStop or when the view leaves its window.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Image slider: one page per item (a SliderImageViewItem the caller fills through a
 * LoadImageCallback), the title of the current page, page marks, and automatic paging every few
 * seconds. Slider styles loaded by CompUtil extend it.
 * <p>
 * Use: setAttr (size), setPageIndicator, setTitles, setHeadItems, setImages, then show.
 */
public class SliderImageViewBase extends FrameLayout {
    /**
     * Delay in milliseconds between automatic page turns, and before the first one.
     */
    private static final long PAGE_INTERVAL = 4000;

    protected Context mContext;
    protected Map<String, String> module_data;
    protected int width;
    protected int height;
    protected List<String> titles = new ArrayList<>();
    protected List<?> headItems = new ArrayList<>();
    /**
     * Number of pages show() builds; also the modulus nextPage wraps by.
     */
    protected int count;
    protected LoadImageCallback loadImageCallback;
    /** 0: marks at the bottom right, 1: centred, 2: at the bottom left. */
    protected int pageIndicator;

    private final ViewPager viewPager;
    private final TextView titleView;
    private final LinearLayout indicatorLayout;
    /**
     * Pages built by show(), in page order; the adapter hands these same views to the ViewPager,
     * so each page is created once and afterwards only attached and detached.
     */
    private final List<View> pages = new ArrayList<>();
    /**
     * Bound to the main looper so nextPage always runs on the UI thread, where it may touch the
     * ViewPager.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between setPageStart and setPageStop; nextPage checks it, so a run already in the queue
     * does nothing after a stop.
     */
    private boolean paging;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward and wraps: with count 3, page 2 becomes (2 + 1) % 3 = 0,
            // scrolled to with animation. It reposts itself, so one start keeps it running; with
            // zero or one page it does nothing and the loop ends.
            if (paging && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, PAGE_INTERVAL);
            }
        }
    };

    public SliderImageViewBase(Context context) {
        this(context, null);
    }

    /**
     * Builds the fixed children once: the pager fills the frame, and the title bar is added after
     * it so it is drawn on top, pinned to the bottom.
     */
    public SliderImageViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        int pad = dp(8);
        // Horizontal padding 8dp, vertical half of that, 4dp.
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine();
        // Zero width with weight 1 lets the title take all the room the marks leave, and a single
        // line keeps the bar one line high.
        bottom.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(indicatorLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM;
        addView(bottom, bottomParams);

        // Swipes and automatic turns both end here, so the title and marks always follow the page
        // shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /**
     * Converts dp to pixels with this view's display metrics and cuts off the fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Module settings and the size of the slider (px). */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        // Also replaces the context that show() uses to build pages and marks.
        this.mContext = context;
        this.module_data = module_data;
        this.width = width;
        this.height = height;
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setPageIndicator(int pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public void setTitles(List<String> titles) {
        // A null list becomes empty, which hides the title view in showPage.
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    /** The items behind the pages (for the callers' callbacks). */
    public void setHeadItems(List<?> headItems) {
        this.headItems = headItems == null ? new ArrayList<>() : headItems;
    }

    public void setImages(int count, LoadImageCallback loadImageCallback) {
        this.count = count;
        this.loadImageCallback = loadImageCallback;
    }

    /** Builds the pages, the marks and the title, then starts paging. */
    public void show(Context context) {
        // Clears earlier pages, so calling show() again rebuilds the slider instead of appending
        // to it.
        pages.clear();
        for (int i = 0; i < count; i++) {
            // Each page gets the module settings; without a callback it stays as built.
            SliderImageViewItem item = new SliderImageViewItem(mContext, module_data);
            if (loadImageCallback != null) {
                loadImageCallback.loadImage(i, item);
            }
            pages.add(item);
        }
        // A new adapter over the prepared list; its count is pages.size(), which equals count
        // after the loop.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity decides the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt page; destroyItem removes it again, so the same view moves in
                // and out of the pager.
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Old marks are dropped; with one page or none no marks are made, and showPage then has
        // nothing to colour.
        indicatorLayout.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                ImageView mark = new ImageView(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 4dp gap to the left of every mark, including the first.
                lp.leftMargin = dp(4);
                indicatorLayout.addView(mark, lp);
            }
        }
        ((LinearLayout) indicatorLayout.getParent()).setGravity(pageIndicator == 1 ? Gravity.CENTER
                : Gravity.CENTER_VERTICAL | (pageIndicator == 2 ? Gravity.LEFT : Gravity.RIGHT));
        // The gravity set just above applies to the whole bar: 1 centres it, 2 puts it on the
        // left, and any other value puts it on the right. showPage(0) is needed because the page
        // listener fires only on a change, not for the first page.
        showPage(0);
        // The check keeps this slider in the shared list only once, however often show() runs.
        if (!Variable.COMP_SLIDE_LAYOUT_LIST.contains(this)) {
            Variable.COMP_SLIDE_LAYOUT_LIST.add(this);
        }
        // Starts paging with the context passed here, which may differ from mContext.
        setPageStart(context);
    }

    private void showPage(int position) {
        // Titles match pages by index; a page without one gets empty text, and an empty list hides
        // the title view.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        titleView.setVisibility(titles.isEmpty() ? GONE : VISIBLE);
        // Only the selected mark gets the white 12dp dash; the rest get the translucent 6dp
        // circle.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(i == position
                    ? SliderIndicatorDrawable.getDotDrawable(Color.WHITE)
                    : SliderIndicatorDrawable.getCircleDrawable(0x99ffffff));
        }
    }

    public int getCurrentPos() {
        return viewPager.getCurrentItem();
    }

    /** Starts turning the pages automatically. */
    public void setPageStart(Context context) {
        // No paging for an activity that is finishing; a context that is not an Activity always
        // starts.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Removes any queued run first, so repeated starts never leave two loops turning pages
        // twice as fast.
        setPageStop();
        paging = true;
        handler.postDelayed(nextPage, PAGE_INTERVAL);
    }

    public void setPageStop() {
        paging = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Handler's queue holds nextPage, and with it this view, until it is removed; stopping
        // here ends paging when the view leaves the window.
        setPageStop();
    }
}
