/*
 * Hosts a pager under a configurable column bar and relays the pager's scroll, state and selection
 * events to that bar. The main constructor inflates a layout, picks one of two sort panels from
 * the columnOrderType setting, builds the column bar from module_data, sizes the tab strip from
 * the configured heights, then applies visibility and the right-side button before adding the
 * inflated tree to itself. The attribute constructor instead waits for a ViewPager child to be
 * added and adopts it as the event source. The right button either navigates to audio or posts an
 * event for one bar style, or calls the openColumnSort hook when sorting is enabled.
 */
package com.zenbefen.android.factory.views.tab;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPagerView extends FrameLayout implements ViewPager.OnPageChangeListener, ViewGroup.OnHierarchyChangeListener {

    public static final int SMALLTABHIGHT = Util.toDip(8); // 设置下标所在栏目的高度

    protected View tabPagerView;
    protected MyViewPager viewPager;
    protected CompColumnBarBase mCompColumnBarBase;
    protected TextView cursor_tv;
    /**
     * Read from colomnUnchangeTitle in the config, defaulting to 0.
     */
    protected int colomnUnchangeTitle = 0;
    /**
     * Configured in dp, defaulting to 35 and 0; their sum sets the tab strip height.
     */
    protected int columnHeight, columnBottomLineHeight;
    protected RelativeLayout tabLayout;
    protected View tabDivider;
    /**
     * Shows or hides the tab strip and divider; read from openColumn, default on.
     */
    protected boolean isShowColumn = true;
    protected int listTopMargin = 0;
    /**
     * Read from openColumnSort, default off; when set, the right button calls openColumnSort().
     */
    private boolean openColumnSort = false;

    protected RelativeLayout tab_root_layout,tab_sort_top_layout,tabSortLayout;
    protected ImageView tab_right_sort;
    private RelativeLayout tabSortheader1,tabSortheader2;
    private TextView tab_sort_search_cancle;
    private String ColunnOrderType;
    private Map<String, ImageView> titleViewMap;

    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;

    /**
     * Sort panel chosen by columnOrderType; stays null when either header view is absent from the
     * layout.
     */
    protected TabSortBaseView mTabSortBase;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabPagerView(Context context, int layoutRes, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, null);
        this.mContext = context;
        this.module_data = module_data;
        this.actionBar = actionBar;

        // A zero layout id falls back to the default pager layout.
        layoutRes = layoutRes == 0 ? R.layout.default_tag_pager_layout : layoutRes;
        // Inflated without a parent and added to this view only at the end of the constructor, so
        // the early return below leaves this view without it.
        tabPagerView = LayoutInflater.from(getContext()).inflate(layoutRes, null);

        tab_root_layout = (RelativeLayout)tabPagerView.findViewById(R.id.tab_root_layout);
        tabLayout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_layout);
        tabDivider = tabPagerView.findViewById(R.id.tab_divider);
        viewPager = (MyViewPager) tabPagerView.findViewById(R.id.viewpager);
        // Page events from the pager arrive in this view's listener methods.
        viewPager.setOnPageChangeListener(this);
        tab_right_sort = (ImageView)tabPagerView.findViewById(R.id.tab_right_sort);
        tab_sort_top_layout = (RelativeLayout)tabPagerView.findViewById(R.id.tab_sort_top_layout);
        tabSortLayout = (RelativeLayout) tabPagerView.findViewById(R.id.tab_sort_layout);

        tabSortheader1 = (RelativeLayout)tabPagerView.findViewById(R.id.tab_sort_style1_header_layout);
        tabSortheader2 = (RelativeLayout)tabPagerView.findViewById(R.id.tab_sort_style2_header_layout);
        tab_sort_search_cancle = (TextView)tabPagerView.findViewById(R.id.tab_sort_search_cancle);
        // "2" selects the second sort style; any other value, including the default "1", selects
        // the first.
        ColunnOrderType = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnOrderType", "1");
        // A panel is chosen only when both header views exist; its header is shown and the other
        // one hidden.
        if(tabSortheader2 != null && tabSortheader1 != null){
            if(TextUtils.equals("2",ColunnOrderType)){
                // The style 2 panel also receives module_data, and its search cancel text takes
                // the theme color.
                mTabSortBase = TabSortStyle2Layout.getInstance(mContext);
                mTabSortBase.setModule_data(module_data);
                tab_sort_search_cancle.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#ff4c87"));
                Util.setVisibility(tabSortheader2,VISIBLE);
                Util.setVisibility(tabSortheader1,GONE);
            }else{
                mTabSortBase = TabSortStyle1Layout.getInstance(mContext);
                Util.setVisibility(tabSortheader1,VISIBLE);
                Util.setVisibility(tabSortheader2,GONE);
            }
        }
        // The chosen panel fills the sort container.
        if (tabSortLayout!=null && mTabSortBase!=null){
            tabSortLayout.addView(mTabSortBase, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        titleViewMap = new HashMap<String, ImageView>();
        // Without a column bar the constructor stops here, skipping the height setup,
        // setModuleDataToView and adding the inflated layout.
        mCompColumnBarBase = CompUtil.getColumnBar(mContext, module_data);
        if (mCompColumnBarBase == null) {
            return;
        }

        columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnBottomLineHeight", 0);

        tabLayout.addView(mCompColumnBarBase, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Strip height covers the bar plus its bottom line, e.g. 40 and 2 give 42 dp, which
        // setColumnHeight converts to pixels.
        setColumnHeight(columnHeight + columnBottomLineHeight);
        mCompColumnBarBase.setParentLayout(tabLayout, Util.toDip(columnHeight + columnBottomLineHeight));

        if(tab_root_layout!=null) {
            tab_root_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff"));
        }
        // Only a non-default column height resizes the sort top bar, to the column height plus 1
        // dp, and never for the style 2 panel.
        if (columnHeight != 35&&!(mTabSortBase instanceof TabSortStyle2Layout)) {//风格2的布局样式不需要设置这个
            if (tab_sort_top_layout != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tab_sort_top_layout.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = Util.toDip(columnHeight+1);
                    tab_sort_top_layout.setLayoutParams(layoutParams);
                }
            }
        }
        // Configuration runs before the inflated tree is attached to this view.
        setModuleDataToView();
        addView(tabPagerView);
    }

    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    protected void setModuleDataToView() {
        // Gives the bar the module data, the action bar and a reference to this view.
        mCompColumnBarBase.setModule_data(module_data).setActionBar(actionBar).setTagPagerView(this);
        isShowColumn = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumn", "1"));
        colomnUnchangeTitle = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/colomnUnchangeTitle", 0);
        openColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/openColumnSort", "0"));
        setTabVisibility();
        // The right button is set up only when the column is shown and the layout contains the
        // button.
        if (isShowColumn && tab_right_sort != null) {
            final String compUIStyleUniqueid=ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            // Style 8 always shows the button and reserves 80 dp of extra bar width; other styles
            // show it, reserving 45 dp, only when sorting is enabled.
            if(compUIStyleUniqueid.equals("CompColumnBarStyle8")){
                mCompColumnBarBase.setExtraWidthPixels(Util.toDip(80));
                Util.setVisibility(tab_right_sort,View.VISIBLE);
            }else{
                if (openColumnSort) {
                    mCompColumnBarBase.setExtraWidthPixels(Util.toDip(45));
                    Util.setVisibility(tab_right_sort, View.VISIBLE);
                }
            }
            tab_right_sort.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (compUIStyleUniqueid.equals("CompColumnBarStyle8")){//决定跳转哪个悬浮框
                        // Style 8: while audio is playing it navigates to the audio link;
                        // otherwise it posts event_tab_chane with the value from the
                        // columnRigthBtn setting, default "live".
                        if (AudioService.playing) {
                            // Only the first stored history row is checked; a non-live entry
                            // passes its id and the float-view flag in a bundle, while an empty
                            // history or a live entry opens outLink with no extras, and an empty
                            // outLink skips navigation in both cases.
                            List<AudioHistoryBean> currentAudios = Util.getFinalDb().findAllByWhere(AudioHistoryBean.class, null);
                            if (currentAudios != null && currentAudios.size() != 0 && !currentAudios.get(0).isLiveAudio()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("vod_id", currentAudios.get(0).getAudioid());
                                bundle.putBoolean(FloatViewUtil.ISFromFloatView, true);
                                //跳转到播放页
                                if(!TextUtils.isEmpty(AudioService.outLink)) {
                                    Go2Util.goTo(mContext, AudioService.outLink, "", "", bundle);
                                }
                            } else if (!TextUtils.isEmpty(AudioService.outLink)){
                                //播放的直播音频
                                Go2Util.goTo(mContext, AudioService.outLink, "", "", null);
                            }
                        } else {
                            //通知界面跳转（直播）
                            EventUtil.getInstance().post(ConfigureUtils.getMultiValue(module_data,"attrs/CompColumnBarcolumnRigthBtn", "live"), "event_tab_chane", null);
                        }
                    }else {
                        // Other styles call openColumnSort only when sorting is enabled; in this
                        // class that method does nothing.
                        if (openColumnSort) {
                            openColumnSort();
                        }
                    }
                }
            });
        }
    }

    protected void setTabVisibility() {
        if (!isShowColumn) {
            Util.setVisibility(tabLayout, View.GONE);
            Util.setVisibility(tabDivider, View.GONE);
        } else {
            Util.setVisibility(tabLayout, View.VISIBLE);
            Util.setVisibility(tabDivider, View.VISIBLE);
        }
    }

    public void setEnablePager(boolean canscroll) {
        // Toggles swiping through MyViewPager's setCanScroll.
        viewPager.setCanScroll(canscroll);
    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Does nothing in this class; it is the hook the right button calls when sorting is enabled.
     */
    protected void openColumnSort(){

    }

    public View getTabPagerView() {
        return tabPagerView;
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // All page callbacks do nothing when no column bar was built.
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCompColumnBarBase != null) {
            // Passes the page index and fractional offset so the bar can follow a swipe between
            // pages.
            mCompColumnBarBase.move(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mCompColumnBarBase == null) {
            return;
        }
        // Keeps the bar's selected column in step with the pager's selected page.
        mCompColumnBarBase.updatePosition(position, false);
        if (mCompColumnBarBase.getTagsList() != null) {
            TabData bean = (TabData) mCompColumnBarBase.getTagsList().get(position);
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        Log.d("app_factory", "child = " + child);
        // With the attribute constructor the pager arrives as a child; this method adopts it as
        // viewPager and registers for its page events.
        if (child instanceof ViewPager) {
            viewPager = (MyViewPager) child;
            viewPager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    public void setColumnHeight(int h) {
        // h is in dp and converted here; existing params are reused, otherwise new
        // match-parent-width params are created.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabLayout.getLayoutParams();
        if (params != null) {
            params.height = Util.toDip(h);
            tabLayout.setLayoutParams(params);
        } else {
            tabLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(h)));
        }
    }

    public int getColumnHeight() {
        // Returns pixels, whereas setColumnHeight takes dp.
        return Util.toDip(columnHeight + columnBottomLineHeight);
    }

    public void setTabDividerBgColor(int bgcolor) {
        if (tabDivider != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tabDivider.getLayoutParams();
            if (param != null) {
                // Also forces the divider to 1 dp tall, whatever height the layout gave it.
                param.height = SizeUtils.dp2px(1);
                tabDivider.setLayoutParams(param);
            }
            tabDivider.setBackgroundColor(bgcolor);
        }
    }
}
