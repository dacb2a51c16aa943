/*
 * Shows a short-video screen whose columns come from the configured column_list API, where each
 * column becomes a list page in a ViewPager and a title in a tab strip. getContentView binds the
 * views and listeners, and after 500 ms loadTabs fetches the columns. On valid data it parses
 * tagBeanList and builds the tab strip, and setDatasToView then hands the list to showTabsView,
 * which builds the pager. A page-change listener keeps the strip in step with the pager and
 * records mCurrentTagId, which the release button passes to the camera page, while page fragments
 * are cached by column id in mFragmentsMap.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constant.ModShortVideoStyle9Constant;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShortVideo9JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModShortVideoStyle9Fragment extends BaseSimpleFragment {
    private RelativeLayout mRlTitleView;
    private ViewPager      short_video9_viewpager;
    private LinearLayout   short_video9_title_layout;
    private ImageView      short_video9_back_iv;
    private ImageView      short_video9_release_iv;
    private TextView       short_video9_release_tip;
    private ImageView      short_video9_rank;
    private MagicIndicator titleView;
    private SharedPreferenceService mSharedPreferenceService;

    private List<TagBean>            tagBeanList;
    /**
     * Written only by onPageSelected and by the release click's fallback to the first tag, so it
     * stays empty until one of them runs.
     */
    private String                   mCurrentTagId;//当前选中栏目
    /**
     * Keeps one list fragment per column id across showTabsView calls. An id that Util.isEmpty
     * rejects is never looked up, and a repeated id keeps only the last fragment built for it.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    private static final String RANKING_PAGE_NAME = "ModShortVideoStyle9Ranking";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so a later getContentView call can reuse the cached
        // pages.
        mFragmentsMap = new HashMap<>();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.short_video9_layout, null);
        short_video9_viewpager = mContentView.findViewById(R.id.short_video9_viewpager);
        short_video9_title_layout = mContentView.findViewById(R.id.short_video9_title_layout);
        short_video9_back_iv = mContentView.findViewById(R.id.short_video9_back_iv);
        short_video9_release_iv = mContentView.findViewById(R.id.short_video9_release_iv);
        short_video9_release_tip = mContentView.findViewById(R.id.short_video9_release_tip);
        short_video9_rank = mContentView.findViewById(R.id.short_video9_rank);
        // Hides the release tip 3 seconds after the view is built. The handler callback goes
        // through mActivity.runOnUiThread before it touches the view.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.setVisibility(short_video9_release_tip, View.GONE);
                    }
                });
            }
        }, 3000);
        // Read from the module attrs with default "0" and kept in a static field of
        // ModShortVideoStyle9Constant, so other classes reading that field see the value from the
        // most recently built screen.
        ModShortVideoStyle9Constant.isShowRankings = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowRankings", "0"));
        Util.setVisibility(short_video9_rank, ModShortVideoStyle9Constant.isShowRankings ? View.VISIBLE : View.GONE);
        mRlTitleView = mContentView.findViewById(R.id.rl_title_view);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) short_video9_title_layout.getLayoutParams();
        // The params object is changed in place without calling setLayoutParams, which takes
        // effect because the view has not been laid out yet.
        layoutParams.topMargin = Variable.BARHEIGHT;
        // mSharedPreferenceService is assigned below, after the listeners. It is read only when
        // the release button is clicked, and by then this method has returned.
        initListener();
        // loadTabs runs 500 ms later and uses the pager and mRlTitleView, which are both bound
        // above.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTabs();
            }
        }, 500);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        return mContentView;
    }


    private void initListener(){
        short_video9_back_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goBack();
            }
        });
        short_video9_release_iv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // Falls back to the first tag's id because mCurrentTagId is set only on a page
                // change, so it can still be empty while the first page is showing.
                if(TextUtils.isEmpty(mCurrentTagId) && tagBeanList != null && tagBeanList.size() > 0){
                    mCurrentTagId = tagBeanList.get(0).getId();
                }
                bundle.putString("column_id", mCurrentTagId);
                // Without a user token, the camera page opens only after a successful login, and
                // that path does not store the column id in shared preferences. The logged-in path
                // stores it before opening the page.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign,ModShortVideoStyle9Fragment.this.getClass().getName(),new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            Go2Util.startDetailActivity(context, sign,
                                    "ModShortVideoStyle9Camera", null, bundle);
                        }
                    });
                    return;
                }
                mSharedPreferenceService.put(Constants.SHORT_VIDEO9_COLUMN_ID,mCurrentTagId);
                Go2Util.startDetailActivity(mContext, sign,
                        "ModShortVideoStyle9Camera", null, bundle);
            }
        });

        short_video9_rank.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The ranking page gets no bundle, and this button is visible only when
                // isShowRankings is set.
                Go2Util.startDetailActivity(mContext,sign,RANKING_PAGE_NAME,null,null);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(0);
        actionBar.setDividerColor(0);
        actionBar.setTitle("");
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * Swipe callbacks are left empty, so swipes forwarded from a host activity do nothing here.
     */
    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * On success, the loading layout is hidden first. Data that fails ValidateHelper still reaches
     * setDatasToView, which shows a single placeholder page and no tab titles when no earlier list
     * exists, because customActionBar is skipped. On error, only the loading layout is hidden and
     * no pager adapter is set.
     */
    private void loadTabs() {
        final String url = ConfigureUtils.getUrl(api_data, "column_list");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!ValidateHelper.isHogeValidData(mActivity, result)) {
                    /**设置数据显示**/
                    setDatasToView();
                } else {
                    // customActionBar must run after tagBeanList is set, because its navigator
                    // adapter reads the list for the count and the titles.
                    tagBeanList = ShortVideo9JsonUtil.parseTagList(result);
                    customActionBar();
                    /**设置数据显示**/
                    setDatasToView();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                Util.setVisibility(mRequestLayout, View.GONE);
            }
        });
    }

    /**
     * Makes sure the pager always gets at least one page. A null or empty list is replaced by a
     * list holding one new TagBean, and that page gets whatever id a new TagBean holds.
     */
    private void setDatasToView() {
        if (tagBeanList != null && tagBeanList.size() > 0) {
            showTabsView();
        } else {
            tagBeanList = new ArrayList<>();
            TagBean tagBean = new TagBean();
            tagBeanList.add(tagBean);
            showTabsView();
        }
    }

    private void showTabsView() {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (tagBeanList.size() == 0) {
            return;
        }
        // Example: ids "a", "a", "" give three fragments. The first "a" is built and cached. The
        // second finds that cached fragment already in fragments, so a fresh one is built and
        // replaces it in the map. The empty id skips the lookup and also gets a fresh fragment. A
        // later call with id "a" reuses the last cached "a" fragment.
        for (int i = 0; i < tagBeanList.size(); i++) {
            TagBean bean = tagBeanList.get(i);
            Fragment fragment = null;
            String columnId = bean.getId();
            if (!Util.isEmpty(columnId)) {
                fragment = mFragmentsMap.get(columnId);
            }

            if (fragment == null || fragments.contains(fragment)) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);

                fragment = new ModShortVideoStyle9ListFragment();
                bundle.putString("column_id", bean.getId());
                fragment.setArguments(bundle);

                mFragmentsMap.put(bean.getId(), fragment);
            }
            fragments.add(fragment);

        }

        // Each call sets a new adapter on the child fragment manager. The pages are therefore
        // nested under this fragment, and the adapter serves the fragments list built in this
        // call.
        short_video9_viewpager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Pages are looked up by position, so a column id that repeats or is empty still
                // gets a fragment of its own.
                return fragments.get(position);
            }


            @Override
            public int getCount() {
                // Counts tags, so every position maps to an entry in tagBeanList.
                return tagBeanList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only delegates to the state adapter, which removes the page's fragment and saves
                // its state for when the page comes back.
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Guards against a position past the list.
                return position < tagBeanList.size() ? (tagBeanList.get(position).getTitle()) : "";
            }
        });
        // Starts on the first tag, which matches the first-tag fallback in the release click
        // handler.
        short_video9_viewpager.setCurrentItem(0);
        showContentView(false, mContentView);

    }

    /**
     * Builds a new tab strip on each call, with white titles that turn Variable.MAIN_COLOR when
     * selected and no indicator, because getIndicator returns null. It then links the pager to the
     * strip and places the strip in mRlTitleView.
     */
    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setTabItemPadding(Util.toDip(0), Util.toDip(0));
        commonNavigator.setTabItemMargin(Util.toDip(0), Util.toDip(0));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tagBeanList == null ? 0 : tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Variable.MAIN_COLOR);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setMaxScale(1f);
                // Tab titles use getName, while the pager's getPageTitle uses getTitle.
                simplePagerTitleView.setText(tagBeanList.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moving the pager fires its page listener, which updates the strip and
                        // mCurrentTagId.
                        short_video9_viewpager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        titleView.setNavigator(commonNavigator);
        setViewPagerListener();
        initCusActionBar();
    }

    /**
     * Forwards every scroll, selection and scroll-state event from the pager to titleView, so the
     * strip follows swipes. titleView and tagBeanList are read when events arrive, so both must be
     * set before the user swipes.
     */
    private void setViewPagerListener() {
        short_video9_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i1) {
                titleView.onPageScrolled(position, v, i1);

            }

            @Override
            public void onPageSelected(int position) {
                titleView.onPageSelected(position);
                // The position indexes tagBeanList directly, which relies on the pager having
                // exactly one page per tag.
                mCurrentTagId = tagBeanList.get(position).getId();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                titleView.onPageScrollStateChanged(i);

            }
        });
    }

    protected void initCusActionBar() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(35));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(lp);
        // Clearing first means a rebuilt strip replaces the old one instead of being added next to
        // it.
        mRlTitleView.removeAllViews();
        mRlTitleView.addView(titleView);
    }
}
