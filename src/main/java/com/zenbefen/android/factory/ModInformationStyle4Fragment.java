/*
 * Shows a row of content columns as swipeable pages in a ViewPager, with a tab strip placed in the
 * action bar where the title would be. getContentView reads arguments and module settings, finds
 * the pager, and then getAppModuleData fills it: cached column data first, then a network
 * response. adapterModuleData parses that data into ModuleBean columns, rebuilds the tab strip
 * through customActionBar and builds one child fragment per column, reusing instances held in
 * fragmentMap. Tabs can later be switched by setDynamicBundle or by event-bus events, and pause,
 * resume and stop are passed on to every child page through onRelevant.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.constants.InfomationModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modinformationstyle4.R;
import com.zenbefen.android.factory.pop.ColumnSubscribePop;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModInformationStyle4Fragment extends BaseSimpleFragment {
    private InformationPagerAdapter adapter;
    /**
     * Replaced wholesale by each parse in adapterModuleData and may hold null, which is why every
     * reader checks for null before using it.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Keyed by the column id string joined with its position (id "12" at position 3 gives "123"),
     * so a reload with the same columns reuses the same fragment instances.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<>();
    /**
     * Page to select: the configured default_selected_index, overridden by a columnIndex argument,
     * and overridden again in adapterModuleData by the column whose module id equals module_id.
     */
    private int index = 0;
    private String module_id;
    /**
     * menuHeight keeps its default 0 when initViews sees that sign is a "more" module, and that 0
     * is what child pages receive.
     */
    private int menuHeight, actionBarBg, actionBarTitleColor;
    private MagicIndicator titleView;
    private boolean showScrollIndicator = true;
    private int selectedColor;

    private String navLogoStyle;//0 没有左侧主图标，1 有左侧主图标。
    private ImageView logoImage;//左侧主图标
    /**
     * Size of the square logo, and also the left margin the tab strip leaves free, even when no
     * logo is shown.
     */
    private int navLogoHeight;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.info_layout, null);

        module_id = getArguments().getString("info_module_id");
        channel_id = getArguments().getString("live7_channel_id");
        index = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/default_selected_index", "0"));
        showScrollIndicator = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showScrollIndicator", "1"));
        // A non-empty columnIndex argument wins over the configured default index.
        if (!TextUtils.isEmpty(getArguments().getString("columnIndex"))) {
            index = ConvertUtils.toInt(getArguments().getString("columnIndex"));
        }
        actionBarBg = InfomationModuleData.getNavBarBackground(module_data);
        actionBarTitleColor = InfomationModuleData.getNavBarTitleColor(module_data);

        // initViews must run before getAppModuleData, because adapterModuleData and
        // customActionBar use mViewPager, which initViews looks up.
        initBaseViews(mContentView);
        initViews();
        setListener();
        getAppModuleData();

        // Registration is undone in onDestroy.
        EventUtil.getInstance().register(this);

        return mContentView;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        navLogoStyle = ConfigureUtils.getMultiValue(module_data, "attrs/nav_left_button_style", "0");
        appearSwitchDefaultIndex = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/appearSwitchDefaultIndex", "0"));

        // Util.toDip(50) when a left logo is configured (style "1"), otherwise Util.toDip(38).
        navLogoHeight = Util.toDip(TextUtils.equals(navLogoStyle, "1") ? 50 : 38);
    }

    @Override
    public void setDynamicBundle(Bundle arguments) {
        // Arguments are passed on only to child pages that are BaseSimpleFragment; plain Fragment
        // placeholders are skipped.
        super.setDynamicBundle(arguments);
        //仅仅支持局部刷新
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof BaseSimpleFragment) {
                    ((BaseSimpleFragment) fragmentList.get(i)).setDynamicBundle(arguments);
                }
            }

        }
        //同时也支持切换tab
        String columnIndex = arguments.getString("columnIndex");
        // A non-empty columnIndex is always stored in index, but the pager only moves when that
        // position exists: with 5 columns, "7" updates index and leaves the current page.
        if (!TextUtils.isEmpty(columnIndex)) {
            index = ConvertUtils.toInt(columnIndex);
            if (columnContent != null && columnContent.size() > index) {
                mViewPager.setCurrentItem(index);
            }
        } else {
            // Without columnIndex, the first column whose module id matches info_module_id is
            // selected; if none matches, the page stays as it is.
            String info_module_id = arguments.getString("info_module_id");
            if (columnContent != null && columnContent.size() > 0) {
                for (int num = 0; num < columnContent.size(); num++) {
                    if (TextUtils.equals(info_module_id, columnContent.get(num).getModule_id())) {
                        mViewPager.setCurrentItem(num);
                        break;
                    }
                }
            }
        }

    }


    @Override
    public void left2Right() {
        // Swipe-back is handed to the base class only on the first page, so on any other page a
        // right swipe scrolls the pager.
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            super.left2Right();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The text title is cleared because customActionBar later puts the tab strip in its place.
        actionBar.setTitle("");
        initCusNavLogo();
    }

    /**
     * Runs on every data load (cache and network), so the old title views are removed first.
     */
    private void customActionBar() {
        actionBar.removeTitleViews();
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        setViewPagerListener();
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BlodTransitionPagerTitleView simplePagerTitleView = new BlodTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(Util.toDip(5), 0, Util.toDip(5), 0);
                // Normal and selected colours are the same, so the selected tab stands out only by
                // scaling up to 1.15.
                simplePagerTitleView.setNormalColor(selectedColor);
                simplePagerTitleView.setMaxScale(1.15F);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextColor(selectedColor);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index here is the final parameter of getTitleView, not the field, so
                        // each tab opens its own position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(Util.toDip(3));
                indicator.setRoundRadius(Util.toDip(3));
                indicator.setColors(selectedColor);
                // INVISIBLE rather than GONE keeps the indicator in the layout while hiding it.
                indicator.setVisibility(showScrollIndicator ? View.VISIBLE : View.INVISIBLE);
                return indicator;
            }
        });


        titleView.setNavigator(commonNavigator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);

        // Width left for the tabs is Variable.WIDTH minus the logo width and Util.toDip(38) per
        // right-side child: with WIDTH 1080, toDip(38) = 114 and two right buttons, 1080 - 114 -
        // 228 = 738.
        int leftWidth = navLogoHeight;
        int rightWidth = 0;
        if (actionBar.getLayout_right() != null && actionBar.getLayout_right().getChildCount() > 0) {
            rightWidth = actionBar.getLayout_right().getChildCount() * Util.toDip(38);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH - leftWidth - rightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = leftWidth;
        layoutParams.rightMargin = rightWidth;
        titleView.setLayoutParams(layoutParams);


        actionBar.setTitleView(titleView);
    }

    private void initCusNavLogo() {
        if (TextUtils.equals(navLogoStyle, "1")) {
            logoImage = new ImageView(mContext);
            String icon = ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action_icon", "");
            // The extension is stripped so the name can be looked up as a drawable resource; only
            // .png is checked first, then .jpg, and every occurrence of the matched one is
            // removed.
            if (icon.contains(".png")) {
                icon = icon.replace(".png", "");
            } else if (icon.contains(".jpg")) {
                icon = icon.replace(".jpg", "");
            }

            if (!TextUtils.isEmpty(icon)) {
                int imgId = ReflectResourceUtil.getDrawableId(mContext, icon);
                // An id of 0 or less means no drawable was found, and the logo stays empty.
                if (imgId > 0) {
                    logoImage.setImageResource(imgId);
                }
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(navLogoHeight, navLogoHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = Util.toDip(5);
            // Aligns the logo's bottom with the view whose id is 1 in the same layout, and the
            // negative margin pushes it 8 dip below that edge.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            layoutParams.bottomMargin = -Util.toDip(8);
            actionBar.removeAllLeftView();
            layout_4.addView(logoImage, layoutParams);
            logoImage.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The action is read from this module's settings at click time, and values
                    // that are empty, numeric or have no "/" are ignored.
                    String module = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navigate_left_action", "");
                    if (TextUtils.isEmpty(module) || Util.isNumeric(module) || !module.contains("/")) {
                        return;
                    }
                    // Acts as a toggle: a tap while the popup shows dismisses it; otherwise a new
                    // popup is built for the part before the first "/", e.g.
                    // "ModColumnSubscribeStyle1/list" gives "ModColumnSubscribeStyle1". Other
                    // actions do nothing.
                    if (module.contains("ModColumnSubscribeStyle")) {
                        if (subscribePop != null && subscribePop.isShowing()) {
                            subscribePop.dismiss();
                            subscribePop = null;
                        } else {
                            String sign = module.substring(0, module.indexOf("/"));
                            subscribePop = null;
                            subscribePop = ColumnSubscribePop.getColumnSubscribePop(mContext);
                            if (subscribePop != null) {
                                subscribePop.init(sign);
                                subscribePop.showPop(actionBar, true);
                            }
                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * Forwards each pager event to titleView so the tabs follow swipes; titleView is read when the
     * event fires, and customActionBar creates it before calling this.
     */
    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Left empty, so the base class's dynamic tab change does nothing here.
     */
    @Override
    protected void dynamicChangeTab() {
    }

    private void initViews() {
        mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        selectedColor = InfomationModuleData.getNavBarTitleColor(module_data);
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = InfomationModuleData.getMenuHeight();
        }
    }

    private void setListener() {
        // The retry link shows the progress view and runs the whole cache-and-network load again.
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View arg0) {
                    showProgressView(false, mViewPager);
                    getAppModuleData();
                }
            });
        }
    }

    /**
     * Cached data is shown right away only when no channel_id is set; with a channel_id the page
     * waits for the network. The failure screen appears only when nothing from the cache is on
     * screen.
     */
    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);
        if (bean != null && TextUtils.isEmpty(channel_id)) {
            // false keeps the current page for cached data; only the network result passes true
            // and jumps to index.
            adapterModuleData(bean.getData(), false);
            showContentView(false, mViewPager);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    if (bean == null || !TextUtils.isEmpty(channel_id)) {
                        showLoadingFailureContainer(false, mViewPager);
                    }
                    return;
                }
                // The raw response is stored under the request url, so the next launch finds it as
                // cached data.
                Util.save(fdb, DBListBean.class, response, url);
                showContentView(false, mViewPager);
                adapterModuleData(response, true);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                if (bean == null || !TextUtils.isEmpty(channel_id)) {
                    showLoadingFailureContainer(false, mViewPager);
                }
            }
        });
    }


    /**
     * A null or empty parse result returns early, leaving the earlier tabs, pages and adapter
     * untouched.
     */
    private void adapterModuleData(final String moduleData, boolean setCurrent) {
        columnContent = JsonUtil.parseModule(moduleData);
        if (columnContent == null || columnContent.size() == 0) {
            return;
        }
        customActionBar();
        fragmentList.clear();
        for (int i = 0, size = columnContent.size(); i < size; i++) {
            ModuleBean bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            // When several columns match module_id, the last match sets index.
            if(TextUtils.equals(module_id, bean.getModule_id())){
                index = i;
            }
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("HIDE_ACTIONBAR", "1");
            String sign = bean.getModule_id();
            // A module id that is itself an http or https address is passed to the child as its
            // outLink.
            if (!TextUtils.isEmpty(sign) && (sign.startsWith("http://") || sign.startsWith("https://"))) {
                bundle.putString("outLink", sign);
            } else {
                bundle.putString("outLink", bean.getOutlink());
            }
            bundle.putInt("ActionBarBg", actionBarBg);
            bundle.putInt("ActionBarTitleColor", actionBarTitleColor);
            bundle.putBoolean("NORMAL_LOAD", true);
            // Adds "sign" and any query parameters found in the module id, see filterParams.
            bundle = filterParams(bean.getModule_id(), bundle);
            if (!TextUtils.isEmpty(channel_id)) {
                bundle.putString("live7_channel_id", channel_id);
            }
            String firstColumnId = getArguments().getString("firstColumn");
            if (!TextUtils.isEmpty(firstColumnId)) {
                bundle.putString("firstColumn", getArguments().getString("firstColumn"));
            }
            Fragment fragment = fragmentMap.get(bean.getId() + i);
            // A null result is stored too, but get still returns null next time, so creation is
            // retried on each load.
            if (fragment == null) {
                fragment = ConfigureUtils.getFragment(bundle);
                fragmentMap.put(bean.getId() + i, fragment);
            }
            // A blank Fragment keeps the page count equal to the tab count when no page exists for
            // the module.
            if (fragment == null) {
                fragment = new Fragment();
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, bean.getModule_id() + "改模块未配置");
                }
            }
            fragmentList.add(fragment);
        }

        // The adapter is created once on the child fragment manager; later loads only hand it the
        // rebuilt list.
        if (adapter == null) {
            FragmentManager manager = getChildFragmentManager();
            adapter = new InformationPagerAdapter(manager, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }

        if (setCurrent) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * 解析url中的参数
     *
     * @param url
     * @param bundle
     * @return
     */
    private Bundle filterParams(String url, Bundle bundle) {
        // For "ModNews/main?column_id=5&style=2" the bundle gets sign "ModNews/main", column_id
        // "5" and style "2". Parts without a value after "=" are skipped, and for "a=b=c" only "b"
        // is kept. An empty url is stored as sign unchanged. Any exception is swallowed and the
        // bundle is returned as filled so far.
        bundle = bundle == null ? new Bundle() : bundle;
        if (TextUtils.isEmpty(url)) {
            bundle.putString("sign", url);
            return bundle;
        }
        try {
            String params[];
            if (url.contains("?")) {
                params = url.split("\\?");
                url = params[0];
                if (params.length > 1) {
                    params = params[1].split("&");
                    for (String param : params) {
                        String key_value[] = param.split("=");
                        if (key_value.length > 1) bundle.putString(key_value[0], key_value[1]);
                    }
                }
            }
            bundle.putString("sign", url);
        } catch (Exception e) {
        }
        return bundle;
    }

    /**
     * 点击首页时，滚动至第一个栏目
     */
    private Boolean appearSwitchDefaultIndex;
    /**
     * Channel passed in the arguments; when set, cached data is not shown and each child page
     * receives it as live7_channel_id.
     */
    private String channel_id;

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);

        // 设置actionbar 是否隐藏
        if (EventUtil.isEvent(eventBean, "hide_main_tab_sign", "hide_main_tab_action")) {
            // The event object is read as an Integer: 2 hides the action bar, any other value
            // shows it.
            if ((Integer) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                actionBar.setVisibility(View.GONE);
            } else {
                actionBar.setHide_actionBar(false);
                actionBar.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals("ACTION_UPDATE_POPWINDOW_CONTENT", eventBean.action)) {
            // The popup content is refreshed only while it is showing.
            if (subscribePop != null && subscribePop.isShowing()) subscribePop.updateContent();
        } else if (EventUtil.isEvent(eventBean, "", "changeTabTo0")) {
            // Set from appearSwitchDefaultIndex in getModuleData; when it is off, this event
            // leaves the page unchanged.
            if (appearSwitchDefaultIndex) {
                mViewPager.setCurrentItem(0);
            }
        }

    }

    /**
     * Calls the matching lifecycle method directly on each child page that is not null; any action
     * other than the three listed is ignored.
     */
    private void onRelevant(String action) {

        if (fragmentList != null && fragmentList.size() > 0) {

            for (int i = 0; i < fragmentList.size(); i++) {

                if (fragmentList.get(i) != null) {

                    switch (action) {
                        case "onPause":
                            fragmentList.get(i).onPause();
                            break;
                        case "onResume":
                            fragmentList.get(i).onResume();
                            break;
                        case "onStop":
                            fragmentList.get(i).onStop();
                            break;
                    }
                }
            }
        }
    }

    private ColumnSubscribePop subscribePop;

    @Override
    public void onPause() {
        super.onPause();
        onRelevant("onPause");
        // The subscribe popup, if one was built, is paused along with the pages.
        if (subscribePop != null) {
            subscribePop.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRelevant("onResume");
        if (subscribePop != null) {
            subscribePop.onResume();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Only child pages get onStop; the popup is not told.
        onRelevant("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

}
