/*
 * Builds a tabbed spot screen: it fetches the category list from the "get_tuwenol_sort" API and
 * gives each category a SpotStyle7ReyclerViewLayout page in a ViewPager, with a MagicIndicator tab
 * strip when there are two or more categories. getContentView inflates the layout, reads its
 * settings and shows a progress view, then getAppModuleData requests the categories. A valid
 * response is cached in fdb under its URL, and that cached copy is used when the network fails.
 * Separately, getMemberGroup asks for the logged-in user's group permissions and reveals the menu
 * icon when topic creation is allowed. The getMemberGroup flag is shared by setUserVisibleHint,
 * onResume and the request so that permissions are fetched once per login.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.Spot7SortPagerAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.SpotStyle7ReyclerViewLayout;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModSpotStyle7Fragment extends BaseSimpleFragment {

    private RelativeLayout mRlTitleView;
    private ViewPager mViewPager;
    private MagicIndicator titleView;
    /**
     * Parsed categories in tab order; also backs the tab strip's count and titles, so page i
     * matches category i.
     */
    private ArrayList<SpotTypeBean> columnContent;
    /**
     * Pager pages in category order, rebuilt by adapterModuleData.
     */
    private List<SpotStyle7ReyclerViewLayout> fragmentList = new ArrayList<>();
    private Spot7SortPagerAdapter adapter;

    /**
     * Equal to 1 when the fragment is opened from a list container, in which case initActionBar
     * hides the action bar.
     */
    private int isFromListContainer;

    /**
     * Height of the bottom menu, applied as bottom padding to the content.
     */
    private int menuHeight;
    private RelativeLayout main_layout;
    private boolean isShowSearch;
    private int selectedColor;
    /**
     * Id from the arguments; used as the category for the single default page.
     */
    private String id_2;
    private TagBean tagBean;
    /**
     * Holds "&sid=" plus the tag id, or null when there is no tag. It is passed as mxu_params to
     * the spot list opened from the menu icon.
     */
    private String params;
    private int searchActionBarTitleColor;
    private int searchActionBarBg;
    private ImageView icon_spot6_menu_list;
    /**
     * Set once a permission response contains tuwenol_topic or tuwenol_thread. It stops repeat
     * requests and is cleared in onResume after logout.
     */
    private boolean getMemberGroup;
    
    public ModSpotStyle7Fragment() {
    }

    /**
     * Builds the sid query fragment only when the tag has a non-empty id.
     */
    public ModSpotStyle7Fragment(Map<String, String> module_data, TagBean tagBean) {
        this.module_data = module_data;
        this.tagBean = tagBean;
        if (tagBean != null && !Util.isEmpty(tagBean.getId())) {
            params = "&sid=" + tagBean.getId();
        }

    }

    /**
     * The two colors come from the arguments and are handed to every page for its search bar. Sign
     * comes from the hosting activity's "extra" bundle and is empty when that bundle is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchActionBarBg = getArguments().getInt("ActionBarBg");
        searchActionBarTitleColor = getArguments().getInt("ActionBarTitleColor");
        Bundle extra = mActivity.getIntent().getBundleExtra("extra");
        sign = extra != null ? extra.getString("sign") : "";
    }

    /**
     * Requests permissions when the tab becomes visible, but only after the pages exist (adapter
     * is set), the user is logged in and no earlier response has set the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            if (adapter!=null) {
                if (!getMemberGroup && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    getMemberGroup();
                }
            }
        }
    }


    /**
     * After a logout the flag is reset and the menu icon hidden. After a login without
     * permissions, the request is made, and the icon stays hidden until the response reveals it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter!=null) {
            if (getMemberGroup && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                getMemberGroup = false;
                icon_spot6_menu_list.setVisibility(View.GONE);
            } else {
                if (!getMemberGroup && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    getMemberGroup();
                    icon_spot6_menu_list.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (isFromListContainer == 1) {// 来自列表容器
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    /**
     * The menu height comes from the arguments. For modules that are not "more" modules it comes
     * instead from the global menuActualHeight, falling back to menuHeight and then 0. Search is
     * shown only when isShowSearch is exactly "1".
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        Bundle bundle= getArguments();
        menuHeight=getArguments().getInt(Constants.MENU_HEIGHT);
        if (!ConfigureUtils.isMoreModule(sign)){
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/menuHeight",0));
        }
        String showSearchStr=ConfigureUtils.getMultiValue(module_data, "attrs/isShowSearch", "0");
        if(!Util.isEmpty(showSearchStr)&&TextUtils.equals("1",showSearchStr)){
            isShowSearch=true;
        }else {
            isShowSearch=false;
        }

        id_2 = bundle.getString("id");
        isFromListContainer = getArguments().getInt("isFromListContainer");

        mContentView = mLayoutInflater.inflate(R.layout.spot7_fragment_layout, null);
        // Bottom padding keeps the last rows from sitting under the bottom menu.
        mContentView.setPadding(0,0,0,Util.toDip(menuHeight));
        // Must be found before initViews, which attaches a click listener to this icon.
        icon_spot6_menu_list = (ImageView) mContentView.findViewById(R.id.icon_spot7_menu_list);
        main_layout=(RelativeLayout) mContentView.findViewById (R.id.main_layout);
        initBaseViews(mContentView);
        // The progress view stays up until a getAppModuleData callback calls showContentView.
        showProgressView(false,main_layout);
        initViews();

        getAppModuleData();

        return mContentView;
    }


    /**
     * 获取数据
     */
    private void getAppModuleData() {
        // Reads the cache before the request so the error callback can fall back to the last saved
        // category list.
        final String url = ConfigureUtils.getUrl(api_data, "get_tuwenol_sort");
        final DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A valid response is saved and used. An invalid one falls back to the default
                // page without consulting the cache.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    showContentView(false,main_layout);
                    adapterModuleData(response);
                } else {
                    showDefaultFragment();
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On network error the cached categories are used if present; otherwise the single
                // default page is shown.
                if (dbListBean != null) {
                    adapterModuleData(dbListBean.getData());
                    showContentView(false,main_layout);
                }else {
                    showDefaultFragment();
                }
            }
        });
    }


    /**
     * Shows one page for id_2 with no parent id and hides the tab strip. The adapter is created on
     * the first call and given the updated list afterwards.
     */
    private void showDefaultFragment(){
        showContentView(false,main_layout);
        Util.setVisibility(mRlTitleView,View.GONE);
        SpotStyle7ReyclerViewLayout spotStyle7ReyclerViewLayout = new SpotStyle7ReyclerViewLayout(mContext, sign, id_2, null,isShowSearch,searchActionBarBg,searchActionBarTitleColor);
        fragmentList.add(spotStyle7ReyclerViewLayout);
        if (adapter == null) {
            getChildFragmentManager();
            adapter = new Spot7SortPagerAdapter(fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        // index is inherited from the base fragment and selects the page to show first.
        mViewPager.setCurrentItem(index);
    }

    private void initViews() {
        mRlTitleView=(RelativeLayout) mContentView.findViewById(R.id.spot7_title_view);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.spot7_view_pager);
        // Selected tab titles use the global colorScheme, defaulting to #2f8ddf.
        selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#2f8ddf");
        // The menu icon opens the ModSpotStyle7SpotList screen and passes the tag filter as
        // mxu_params.
        icon_spot6_menu_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("mxu_params", params);
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModSpotStyle7SpotList",null), null,"",bundle);
            }
        });
        // Logged-in users get their permission check as soon as the views exist.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            getMemberGroup();
        }
    }

    /**
     * 获取板块数据并且处理
     */
    private void adapterModuleData(String json) {
        // The list is cleared first so that rebuilding does not stack duplicate pages. With no
        // categories, one page uses id_2. With exactly one, a single page uses that category and
        // no tabs are shown. With more, every category gets a page, but only the first receives
        // isShowSearch; for example, three categories give three pages with search on page 0 only.
        fragmentList.clear();
        columnContent = SpotJsonUtil.getSpotSortList(json);
        if (columnContent==null||columnContent.size()==0){//没有分类时使用默认栏目
            Util.setVisibility(mRlTitleView,View.GONE);
            SpotStyle7ReyclerViewLayout spotStyle7ReyclerViewLayout = new SpotStyle7ReyclerViewLayout(mContext, sign, id_2, null,isShowSearch,searchActionBarBg,searchActionBarTitleColor);
            fragmentList.add(spotStyle7ReyclerViewLayout);
        }else if (columnContent.size() == 1) {//只有一个分类时不需要显示所有分类
            Util.setVisibility(mRlTitleView,View.GONE);
            SpotStyle7ReyclerViewLayout spotStyle7ReyclerViewLayout = new SpotStyle7ReyclerViewLayout(mContext, sign, columnContent.get(0).getId(), columnContent.get(0).getFid(),isShowSearch,searchActionBarBg,searchActionBarTitleColor);
            fragmentList.add(spotStyle7ReyclerViewLayout);
        } else {
            customActionBar();
            int size = columnContent.size();
            for (int i = 0; i < size; i++) {
                SpotTypeBean sortData = columnContent.get(i);
               SpotStyle7ReyclerViewLayout  spotStyle7ReyclerViewLayout = i == 0 ? new SpotStyle7ReyclerViewLayout(mContext, sign, sortData.getId(), sortData.getFid(), isShowSearch,searchActionBarBg,searchActionBarTitleColor)
                        : new SpotStyle7ReyclerViewLayout(mContext, sign, sortData.getId(), sortData.getFid(), false,searchActionBarBg,searchActionBarTitleColor);
                fragmentList.add(spotStyle7ReyclerViewLayout);
            }
        }

        // The pager adapter is created once; later rebuilds hand it the new page list.
        if (adapter == null) {
            getChildFragmentManager();
            adapter = new Spot7SortPagerAdapter(fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void left2Right() {

    }

    /**
     * With fewer than five categories the navigator uses adjust mode; with five or more it does
     * not. Titles are gray when idle and selectedColor when selected, and tapping a title jumps to
     * its page. No indicator line is drawn because getIndicator returns null.
     */
    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        if (columnContent.size() < 5) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {

                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(0xff999999);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setMaxScale(1f);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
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

    protected void initCusActionBar() {
        // The strip is full screen width, 35dp tall and centered vertically. removeAllViews keeps
        // a rebuild from stacking a second strip.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH, Util.toDip(35));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleView.setLayoutParams(params);
        mRlTitleView.removeAllViews();
        mRlTitleView.addView(titleView);
    }

    private void setViewPagerListener() {
        // Forwards every pager event to the tab strip so the highlighted title follows swipes.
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


    @Override
    protected void dynamicChangeTab() {
        // Waits Variable.DYNAMIC_TAB_DELAY so the pages exist before switching. Index 0 is skipped
        // because the pager already starts on the first page.
        Util.getHandler(mContext).postDelayed(new Runnable() {     //保证系统加载完成后再执行加载
            @Override
            public void run() {
                if(index!=0){
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

    /**
     * Looks up permissions for group Variable.GID, reading the first array element and then its
     * "pid" object. Either permission key sets the flag even when access is not allowed; the icon
     * appears only when tuwenol_topic has allow "1". Malformed JSON is only logged and leaves the
     * flag unchanged.
     */
    private void getMemberGroup(){
        String url =ConfigureUtils.getUrl(api_data,"tuwenol_member_group")+"&id="+Variable.GID;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONArray jsonA = new JSONArray(json);
                        if (jsonA.length() > 0) {
                            JSONObject jsonB = jsonA.optJSONObject(0);
                            if (jsonB != null) {
                                if (jsonB.has("pid")) {
                                    JSONObject jsonC = jsonB.optJSONObject("pid");
                                    if (jsonC != null) {
                                        if (jsonC.has("tuwenol_topic")) {
                                            getMemberGroup =true;
                                            JSONObject tuwenol_topic = jsonC.optJSONObject("tuwenol_topic");
                                            if (tuwenol_topic != null) {
                                                if (TextUtils.equals("1", tuwenol_topic.optString("allow"))) {
                                                    icon_spot6_menu_list.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                        if (jsonC.has("tuwenol_thread")) {
                                            getMemberGroup =true;
                                            JSONObject tuwenol_thread = jsonC.optJSONObject("tuwenol_thread");
                                            if (tuwenol_thread != null) {
                                                TextUtils.equals("1", tuwenol_thread.optString("allow"));
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // A failed request hides the menu icon and leaves the flag unset, so the next
                // resume or visibility change retries.
                icon_spot6_menu_list.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
