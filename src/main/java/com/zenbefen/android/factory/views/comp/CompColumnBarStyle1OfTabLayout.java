/*
 * The bar is a MagicIndicator driven by a CommonNavigator. The navigator's adapter builds one
 * scaling title per TagBean and a line indicator, all coloured from fields that setModuleData
 * fills. The caller sets module data and tags, then calls setCompBar, which rebuilds the titles
 * through updateViewPager and selects the pager's current page. The sort panel needs two earlier
 * calls: initColumnSortLayout supplies its host layout and builds it, and setColumnSortParams
 * supplies its tags. Only when both have run can the sort button appear and openColumnSort act.
 * Title taps go to the pager and to the optional IPagerSelectedListener.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.TabSortStyle1LayoutNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * The default column bar over a view pager (style "CompColumnBarStyle1", the one CompUtil falls
 * back to): the column names in a scrolling row with a line under the selected one, sized and
 * coloured by attrs/CompColumnBar. With attrs/CompColumnBar/openColumnSort a button at its right
 * end opens the column sort panel over the pager.
 */
public class CompColumnBarStyle1OfTabLayout extends CompColumnBarBaseOfTabLayout {
    private Map<String, String> module_data;
    private BaseActionBar actionBar;
    private final MagicIndicator tabLayout;
    private final CommonNavigator navigator;
    private final CommonNavigatorAdapter navigatorAdapter;
    private final ImageView sortButton;
    private ViewPager viewPager;
    private List<TagBean> tagBeanList = new ArrayList<>();
    private IPagerSelectedListener pagerSelectedListener;
    /**
     * Height in the units Util.toDip takes, including the bottom line height; 35 until configured.
     */
    private int columnHeight = 35;
    private int normalColor = 0xff666666;
    private int selectedColor = 0xffe4393c;
    /**
     * True when attrs/CompColumnBar/openColumnSort is 1; any other value keeps the sort button
     * hidden.
     */
    private boolean openColumnSort;

    /**
     * The pager view's layout that hosts the sort panel; null until initColumnSortLayout runs.
     */
    private RelativeLayout sortLayout;
    private TabSortStyle1LayoutNew sortView;
    private TabSortBaseViewNew.ITabSort tabSortListener;
    /**
     * Tags for the sort panel; null until setColumnSortParams runs, and while null the button
     * stays hidden and openColumnSort does nothing.
     */
    private List<TagBean> sortTags;
    /**
     * Tags from the network; when null, the panel gets sortTags in their place.
     */
    private List<TagBean> netTags;
    private FinalDb sortDb;

    public static CompColumnBarStyle1OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle1OfTabLayout(context);
    }

    public CompColumnBarStyle1OfTabLayout(Context context) {
        super(context);
        tabLayout = new MagicIndicator(context);
        navigator = new CommonNavigator(context);
        // Colours are read when each title is built, so a later setModuleData reaches the titles
        // only after updateViewPager sets the adapter again.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagBeanList == null ? 0 : tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context);
                TagBean bean = tagBeanList.get(index);
                title.setText(TextUtils.isEmpty(bean.getName()) ? bean.getTitle() : bean.getName());
                title.setTextSize(15);
                title.setMaxScale(1.1f);
                title.setNormalColor(normalColor);
                title.setSelectedColor(selectedColor);
                title.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewPager != null) {
                            // A tap moves the pager, and the listener gets the index even when no
                            // pager is set.
                            viewPager.setCurrentItem(index);
                        }
                        if (pagerSelectedListener != null) {
                            pagerSelectedListener.setOnPagerSelectListener(index);
                        }
                    }
                });
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line follows the width of the title's content and uses the selected colour.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(selectedColor);
                return indicator;
            }
        };
        tabLayout.setNavigator(navigator);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hidden until refreshSortLogo finds sorting enabled and sort tags set.
        sortButton = new ImageView(context);
        sortButton.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        sortButton.setScaleType(ImageView.ScaleType.CENTER);
        sortButton.setBackgroundColor(Color.WHITE);
        sortButton.setVisibility(GONE);
        sortButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button opens and closes the panel, depending on whether the sort layout
                // is showing.
                if (sortLayout != null && sortLayout.getVisibility() == VISIBLE) {
                    closeColumnSort();
                } else {
                    openColumnSort(false, 0);
                }
            }
        });
        // This 45 must match the padding refreshSortLogo gives the navigator, so the last title is
        // not covered by the button.
        LayoutParams sortParams = new LayoutParams(Util.toDip(45), ViewGroup.LayoutParams.MATCH_PARENT);
        sortParams.addRule(ALIGN_PARENT_RIGHT);
        addView(sortButton, sortParams);
        // Runs with null so the bar has a height, colours and sort state before real module data
        // arrives.
        setModuleData(null);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        // E.g. columnHeight 35 and columnBottomLineHeight 0 give 35, which is later passed through
        // Util.toDip for the bar's layout height.
        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35)
                + ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnTextColor", "#666666");
        // The selected colour falls back to attrs/colorScheme in the global config, then to
        // "#e4393c".
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnSelectedTextColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#e4393c"));
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 1;
        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        // Replaces the bar's layout params on every call, so any params a parent set earlier are
        // lost.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(columnHeight)));
        // The sort setting may have changed, so the button and the navigator padding are
        // refreshed.
        refreshSortLogo();
    }

    @Override
    public void setActionBar(BaseActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void setTagBeanList(List<TagBean> tagBeanList) {
        // A null list becomes an empty one, so the adapter shows no titles instead of failing in
        // getTitleView.
        this.tagBeanList = tagBeanList == null ? new ArrayList<TagBean>() : tagBeanList;
    }

    @Override
    public void setCompBar(ViewPager viewPager, ViewPager.OnPageChangeListener pageChangeListener) {
        // The pager view is already the pager's listener and passes its events on to the tab
        // layout; here only the titles are rebuilt for the current columns.
        this.viewPager = viewPager;
        updateViewPager(false);
    }

    @Override
    public void updateViewPager(boolean isSort) {
        // Setting the adapter again rebuilds every title from the current tagBeanList.
        navigator.setAdapter(navigatorAdapter);
        // Moves the selection to the pager's current page, which need not be the first after a
        // rebuild.
        tabLayout.onPageSelected(getPosition());
    }

    @Override
    public int getPosition() {
        // Without a pager, the first column counts as current.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    @Override
    public void setPagerSelectedListener(IPagerSelectedListener listener) {
        this.pagerSelectedListener = listener;
    }

    @Override
    public MagicIndicator getTabLayout() {
        return tabLayout;
    }

    @Override
    public CommonNavigator getCommonNavigator() {
        return navigator;
    }

    @Override
    public int getColumnBarHeight() {
        // INVISIBLE and GONE both count as no height, so callers lay out as if the bar were
        // absent.
        return getVisibility() == VISIBLE ? Util.toDip(columnHeight) : 0;
    }

    @Override
    public boolean getTabSortVibility() {
        return openColumnSort;
    }

    @Override
    public boolean isOutLinkTag() {
        int position = getPosition();
        // True when the current column has a link URL; position 0 with an empty list gives false.
        return tagBeanList != null && position < tagBeanList.size()
                && !TextUtils.isEmpty(tagBeanList.get(position).getLinkUrl());
    }

    @Override
    public void updateTitleText(String title) {
        // Only a HogeActionBar has its title set; any other action bar is left alone.
        if (actionBar instanceof HogeActionBar) {
            ((HogeActionBar) actionBar).setTitle(title);
        }
    }

    /** This style has no fades at its ends. */
    @Override
    public void setFadeView(boolean isMpaDetail, boolean isBackGround) {
    }

    /** This style keeps its own background while the page scrolls. */
    @Override
    public void changeCompBarBg(boolean isSlide, String result, int transitionDark, int transitionBright) {
    }

    /** This style has no navigator of its own to load. */
    @Override
    public CompColumnBarBaseOfTabLayout initNavigatorData(Context context, String tid, IColumnNavigatorListener listener) {
        // Reports failure at once, before returning, and returns this so the caller can chain on
        // it.
        if (listener != null) {
            listener.error();
        }
        return this;
    }

    // Column sort: the panel (TabSortStyle1LayoutNew) is shown in the pager view's sort layout.

    @Override
    public void initColumnSortLayout(RelativeLayout mRlSort) {
        this.sortLayout = mRlSort;
        initTabSortView();
    }

    @Override
    public void initTabSortView() {
        // Needs the sort layout and builds the panel only once; a second call keeps the existing
        // panel.
        if (sortLayout == null || sortView != null) {
            return;
        }
        sortView = TabSortStyle1LayoutNew.getInstance(getContext());
        sortView.setModule_data(module_data);
        sortView.initHeaderView(sortView);
        sortLayout.addView(sortView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The panel is built hidden and appears only through openColumnSort.
        sortLayout.setVisibility(GONE);
    }

    @Override
    public void setColumnSortParams(List<TagBean> tagList, List<TagBean> channelBean, int isMysubscribe, FinalDb dbSelf) {
        this.sortTags = tagList;
        this.netTags = channelBean;
        this.sortDb = dbSelf;
        // With the sort tags now known, the button may appear.
        refreshSortLogo();
    }

    @Override
    public void setTabSortListener(TabSortBaseViewNew.ITabSort tabSortListener) {
        this.tabSortListener = tabSortListener;
    }

    @Override
    public void openColumnSort(boolean isAnimator, int regulationLowerHeight) {
        // Does nothing until both initTabSortView and setColumnSortParams have run.
        if (sortView == null || sortTags == null) {
            return;
        }
        // When no network tags were given, the sort tags stand in for them; missing module data
        // gives an empty sign.
        sortView.setTagList(sortTags, netTags != null ? netTags : sortTags, sortDb,
                module_data == null ? "" : module_data.get("sign"));
        // The panel gets the current page and tabSortListener.
        sortView.setTabSortVisibility(true, getPosition(), tabSortListener);
        sortLayout.setVisibility(VISIBLE);
    }

    @Override
    public void closeColumnSort() {
        // sortView exists only where initTabSortView had a sort layout, so sortLayout is non-null
        // past this check. Closing an already hidden panel does nothing.
        if (sortView == null || sortLayout.getVisibility() != VISIBLE) {
            return;
        }
        sortLayout.setVisibility(GONE);
        sortView.setTabSortVisibility(false, getPosition(), tabSortListener);
    }

    @Override
    public void refreshSortLogo() {
        sortButton.setVisibility(openColumnSort && sortTags != null ? VISIBLE : GONE);
        // Reads the visibility just set, so the navigator's right padding always matches the
        // button: 45 when shown, 0 otherwise.
        navigator.setPadding(0, 0, sortButton.getVisibility() == VISIBLE ? Util.toDip(45) : 0, 0);
    }
}
