/*
 * Shows one column of a mixed news list in a pull-to-refresh list, with an optional search header,
 * a city bar floating over the list and a back-to-top or link button. Loading starts in
 * onLoadMore. It builds the content URL from the arguments, the selected sub-tag, keywords and the
 * city, then posts tasks through mExecutor to mHandler, so loadDataFromDB and loadDataFromUrl run
 * on the handler's thread and fill mAdapter. On refresh it also fetches column ads into adBeans
 * and, when enabled, requests ad slots by reflection into adHubBeans and slideAdBean; a later
 * load-more subtracts those inserted cards from its offset. Visibility changes, returning to the
 * foreground, city events and sub-tag results all lead back into onLoadMore.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenbefen.android.facroty.mixliststyle8.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle8Adapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AdHubResponseBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.beans.NewsAsyncTask8;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*混合列表样式 标签列表*/
public class ModMixListStyle8SubFragment extends BaseSimpleFragment implements DataLoadListener {
    protected RelativeLayout mContentView;
    private ListViewLayout mListViewLayout;
    /**
     * Receives the raw list JSON together with slideAdBean whenever a refresh response or a cached
     * list is applied, so the header content follows each full reload.
     */
    private ModMixListStyle8Helper mixHepler;

    private String backgroundColor;
    public String audio_column_id;
    private String isCloudCollection;
    private String column_id;
    private String column_name;
    private String mxu_params;//动态栏目参数
    private String keywords;
    /**
     * Holds the "params" argument; when it is non-empty, getContentView loads data at once instead
     * of waiting for setUserVisibleHint.
     */
    private String first;
    private String suspensionButtonOutLink;
    private String searchSign;
    private String isSearchBarHidden;
    /**
     * Extra query text for the sub-tag request; when it is non-empty, loadSubTag appends it in
     * place of the fid and name pair.
     */
    private String secondColumnParams;

    /**
     * Menu height in dp. It sets the list's bottom reserve and lifts the back-to-top button above
     * the menu; when it is zero, initView reads it from config.
     */
    private int menuHight;
    private boolean isFavor;
    /**
     * Starts true, so the first onStart never triggers a refresh; onStop updates it only when
     * openInstantlyRefresh is on.
     */
    private boolean isCurrentRunningForeground = true;
    /**
     * A value of 1 makes getContentView load data immediately, as the "params" argument does.
     */
    private int isFromListContainer;
    /**
     * Set once the validation tip dialog has been shown, so showValidateTip shows it at most once
     * for this fragment.
     */
    private boolean hasShow;
    /**
     * Row offset sent as the offset query parameter. It is 0 on refresh and the adapter count
     * minus inserted ad cards on load-more; loadDataFromDB also passes it to the parser.
     */
    private int offset;
    /**
     * True once initData has run, which stops setUserVisibleHint from starting a second initial
     * load and lets onStart refresh on return.
     */
    private boolean dataIsInView;
    private boolean haveSecondColumn;
    /**
     * Token returned by NewsJsonUtil after each parse and passed into the next parse. A refresh
     * clears it to "" so the new first page is parsed without it.
     */
    private String loadedId = "";
    /**
     * Running sum of NewsJsonUtil.getLoadedCount across pages since the last refresh; it is reset
     * to 0 on refresh.
     */
    private int loadedCount = 0;
    /**
     * Column ads from the ad_news request. A refresh response hands them to the adapter through
     * setExData; load-more passes null instead.
     */
    private ArrayList<NewsBean> adBeans = new ArrayList<>();
    /**
     * Ad cards from the reflective ad loader, each with an adPos list index. onLoadMore counts
     * those at or below the adapter count to fix the next offset.
     */
    private ArrayList<NewsBean> adHubBeans = new ArrayList<>();
    /**
     * Set false just before the ad loader's own refresh call, so that refresh skips checkAdHub and
     * does not request the ads again; onLoadMore then sets it back to true.
     */
    private boolean isShowAD = true;
    /**
     * Ad for the slider header, from the slot requested with position -1; passed to the adapter
     * and to mixHepler.adapterData.
     */
    private NewsBean slideAdBean;
    /**
     * City shown in the floating bar and added to the content URL. resetCity replaces it and
     * reloads.
     */
    private String city_name;
    TextView mix8_tll_tv_city, mix8_tll_tv_city2;
    RelativeLayout mix8_tll_rl_layout2;
    LinearLayout mix8_tll_ll_layout, mix8_tll_ll_layout2;
    public NewsAsyncTask8 mNewsAsyncTask;
    /**
     * Id carried by the latest "refrashitem" event from ReadNewsService; set before the adapter is
     * told to redraw.
     */
    public String mNowNewsId;
    /**
     * Cached pool used only to hop off the calling thread before posting messages to mHandler; the
     * tasks themselves do no loading.
     */
    ExecutorService mExecutor;
    private ImageView scrollToTopBtn;
    private Dialog dialog;
    private View topSearchView;

    /**
     * Slot position passed with each ad request: -1 for the slider slot, then 0 to 3 for news
     * cards. It is incremented after each request.
     */
    private int position;
    /**
     * Callback counter for the ad proxy. It starts at -1 for the recommend column (five slots) or
     * 0 for the other case (four slots), so reaching 4 means every requested slot has answered.
     */
    private int count;

    private boolean showBackTop = false;

    private ModMixListStyle8Adapter mAdapter;
    private int readNewsStyle;
    /**
     * Set to Boolean true only when the speech service check returns non-null. While it stays
     * null, loaded pages do not start NewsAsyncTask8.
     */
    private Object isExistSpeechService;
    /**
     * 是否需要重置视频播放
     */
    private boolean isRestVedio;
    /**
     * Class name handed to ReflectUtil in initReadNews; the speech-service calls are resolved by
     * name at run time.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    /**
     * Each map links a list layout to the search hint TextView in its header;
     * refreshSearchHintText writes the first item's title into the view that belongs to
     * mListViewLayout.
     */
    private List<Map<DataListView, TextView>> searchList = new ArrayList<>();
    /**
     * Read from module attrs in initView. When true, onStop records foreground state and onStart
     * reloads after the app comes back from the background.
     */
    private boolean openInstantlyRefresh;

    /**
     * Builds the whole view tree in order: arguments first, because initView reads searchSign and
     * menuHight, then views, then an optional immediate load, then listeners that need
     * scrollToTopBtn and the list to exist.
     */
    @Override
    protected View getContentView(LayoutInflater mInflater) {
        mExecutor = Executors.newCachedThreadPool();
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
        getParams();
        initView();
        // Hosted in a list container or given "params": load now. Otherwise setUserVisibleHint
        // starts the first load once the page becomes visible with an empty adapter.
        if (isFromListContainer == 1 || !TextUtils.isEmpty(first)) {
            initData();
        }
        setListener();
        return mContentView;
    }

    /**
     * Defers speech-service setup and event registration (message 1 → initReadNews) until the
     * activity exists, going through the executor and then back to mHandler.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Reloads from offset 0 only when all four hold: the app went to the background at the last
     * onStop, data was already requested, the feature is on and the list exists.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isCurrentRunningForeground && dataIsInView && openInstantlyRefresh && mListViewLayout != null) {
            onLoadMore(mListViewLayout, true);
        }
    }

    /**
     * Records whether the app is still in front when this fragment stops. A false value means the
     * user left the app, as opposed to another screen of the app covering this one.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (openInstantlyRefresh) {
            isCurrentRunningForeground = isRunningForeground();
        }
    }

    /**
     * Scans the running processes for one whose name equals this app's process name and whose
     * importance is FOREGROUND; it returns false when no entry matches.
     */
    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        String currentPackageName = mContext.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(currentPackageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the fragment arguments into fields and falls back to module attrs for the search sign
     * and search-bar flag. Nothing is set when there are no arguments.
     */
    private void getParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            column_name = bundle.getString("column_name");
            column_id = bundle.getString("column_id");
            mxu_params = bundle.getString("mxu_params");
            keywords = bundle.getString("keywords");
            // The same "SecondColumnParams" key is read as a boolean and as a string; a non-empty
            // string also turns haveSecondColumn on, which routes initData through loadSubTag.
            haveSecondColumn = bundle.getBoolean("SecondColumnParams", false);
            secondColumnParams = bundle.getString("SecondColumnParams");
            if (!TextUtils.isEmpty(secondColumnParams)) {
                haveSecondColumn = true;
            }
            first = bundle.getString("params");
            searchSign = bundle.getString("searchSign");
            if (searchSign == null || "".equals(searchSign)) {
                searchSign = ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", "");
            }
            // isSearchBarHidden is never set from the arguments, so this check reaches the module
            // attr whenever the arguments exist.
            if (isSearchBarHidden == null || "".equals(isSearchBarHidden)) {
                isSearchBarHidden = ConfigureUtils.getMultiValue(module_data, "attrs/isSearchBarHidden", "");
            }

            isFromListContainer = bundle.getInt("isFromListContainer");
            menuHight = bundle.getInt(Constants.MENU_HEIGHT);
            // Cloud collection is a global config attr with default "0"; only "1" sends favorites
            // to the network path in onStoreAction.
            isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        }
    }

    /**
     * Chooses which ad ids to request for this column. For the recommend column, ids 0 to 4 go out
     * with positions -1 to 3 and count starts at -1. For the livelihood column, ids 5 to 8 go out
     * with positions 0 to 3 and count starts at 0.
     */
    private void checkAdHub() {
        if (!Variable.IS_OPEN_ADHUB) {
            return;
        }
        position = 0;
        count = 0;
        // Matches the recommend column by exact name, by the name appearing anywhere in
        // mxu_params, or by the module sign.
        if (TextUtils.equals(column_name, "推荐") ||
                (mxu_params != null && mxu_params.contains("推荐")) ||
                TextUtils.equals(sign, "tuijian")) {
            position = -1;
            count = -1;
            getAdhubData(0, 5);
        }
        // Checked on its own rather than as an else branch, so a column matching both names issues
        // both requests, and the second call clears adHubBeans again.
        if (TextUtils.equals(column_name, "民生") ||
                (mxu_params != null && mxu_params.contains("民生"))) {
            getAdhubData(5, 9);
        }
    }

    /**
     * @param low  ：起始广告位索引
     * @param high ：结束广告位索引（不含）
     */
    private void getAdhubData(int low, int high) {
        if (!Variable.IS_OPEN_ADHUB) {
            return;
        }
        if (!Variable.ADHUB_SHOW_CONTENT) {
            return;
        }
        String adIds = Variable.ADHUB_AD_ID_SETS;
        if (TextUtils.isEmpty(adIds)) {
            return;
        }
        // Ids are comma separated, and low and high index into this array. With three ids and the
        // range 0 to 5, the loop stops at index 2.
        String adIdSets[] = adIds.split(",");
        adHubBeans.clear();

        try {
            // Both the ad utility and its listener interface are looked up by name, so a build
            // without them ends up in the catch blocks and loads no ads.
            Class objectClass_AdHubUtils = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Class objectClass_AdHubResponseListener = Class.forName("com.zenbefen.android.factory.AdHubResponseListener");
            Method loadAdHubData = objectClass_AdHubUtils.getMethod("loadAdHubData", new Class[]{Context.class, String.class, int.class, objectClass_AdHubResponseListener});

            // The proxy implements the listener interface dynamically. Every call on it increments
            // count, whatever the method, but only onAdLoaded builds a card.
            Object proxy = Proxy.newProxyInstance(ModMixListStyle8SubFragment.class.getClassLoader(), new Class[]{objectClass_AdHubResponseListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    Log.e("AdHub", "invoke:" + method.getName());
                    count++;
                    if (TextUtils.equals(method.getName(), "onAdLoaded")) {
                        AdHubResponseBean adHubResponseBean = (AdHubResponseBean) args[0];
                        Log.e("AdHub", "onAdLoaded:" + adHubResponseBean.toString());
                        NewsBean adHubBean = new NewsBean();
                        // Maps slot position to the list index where the adapter places the card.
                        // Position -1 marks the slider ad, 0 to 3 map to indexes 4, 10, 16 and 25,
                        // and any other position leaves adPos unset.
                        switch (adHubResponseBean.getPosition()) {
                            case -1:
//                                轮播图
                                adHubBean.setSlide(true);
                                break;
                            case 0:
//                                第一个新闻卡片
                                adHubBean.setAdPos(4);
                                break;
                            case 1:
//                                第二个新闻卡片
                                adHubBean.setAdPos(10);
                                break;
                            case 2:
//                                第三个新闻卡片
                                adHubBean.setAdPos(16);
                                break;
                            case 3:
//                                第四个新闻卡片
                                adHubBean.setAdPos(25);
                                break;
                            default:
//                                其它
                                break;
                        }
                        adHubBean.setResponse(adHubResponseBean.getResponse());
                        // Style id "9" and module id "ad" tag the bean as an ad card for the
                        // adapter; the mark fields are blanked so no badge is drawn.
                        adHubBean.setCssid("9");
                        adHubBean.setModule_id("ad");
                        adHubBean.setCard_mark("");
                        adHubBean.setCard_mark_color("");
                        adHubBean.setTitle(adHubResponseBean.getHeadline());
                        adHubBean.setOutlink(adHubResponseBean.getClickUrl());
                        // The first image URL is used when the list is present and non-empty;
                        // otherwise the image is "".
                        adHubBean.setImgUrl(adHubResponseBean.getImageUrls() != null && adHubResponseBean.getImageUrls().size() > 0 ? adHubResponseBean.getImageUrls().get(0) : "");
                        adHubBean.setAd(true);

                        // Only non-slider cards go into adHubBeans, so the offset correction in
                        // onLoadMore never counts the slider ad.
                        if (adHubResponseBean.getPosition() != -1) {
                            adHubBeans.add(adHubBean);
                        } else {
                            slideAdBean = adHubBean;
                            mAdapter.setSlideAdBean(slideAdBean);
                        }
                        mAdapter.setAdHubData(adHubBeans);

                    }
                    // Once every slot has answered, the list is refreshed again so the ads appear
                    // in place. isShowAD is cleared first so that this refresh does not request
                    // ads a second time.
                    if (count >= 4) {
                        isShowAD = false;
                        onLoadMore(mListViewLayout, true);
                    }
                    return null;
                }
            });
            //结束位置不超过广告id的数量
            for (int i = low; i < (adIdSets.length < high ? adIdSets.length : high); i++) {
                // Static call (null target). The current position is sent before it is
                // incremented, so the first request of the recommend range carries -1.
                loadAdHubData.invoke(null, new Object[]{mContext, adIdSets[i], position, proxy});
                position++;
            }
        } catch (InvocationTargetException e) {
            Throwable throwable = e.getTargetException();
            throwable.printStackTrace();
        } catch (Exception e) {
            Log.e("AdHub", "loadAdHubData:" + e.getMessage());
        }

    }

    /**
     * Creates the root layout, the list with its adapter, the optional search header, the floating
     * button and the city bar. The order matters: the search header needs the list view, and the
     * city bar is added last so it is drawn above the list.
     */
    private void initView() {

        mContentView = new RelativeLayout(mContext);

        // Modules marked as "more" keep a zero menu height. For others, the config's actual menu
        // height is used, then the nominal height, then 0.
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        mListViewLayout = new ListViewLayout(mContext, null, 0, Util.dip2px(menuHight));
        backgroundColor = ConfigureUtils.getMultiValue(module_data, "attrs/listBackground", "#ffffff");
        // Color.parseColor throws on a malformed value, so listBackground must be a valid color
        // string; "#ffffff" is used when the attr is absent.
        mListViewLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        mixHepler = new ModMixListStyle8Helper(mContext, module_data, mListViewLayout);
        mAdapter = new ModMixListStyle8Adapter(mContext, null, fdb, 0, this, sign);
        mListViewLayout.setListLoadCall(this);
        if (!TextUtils.isEmpty(searchSign)) {//头部新闻搜索
            addNewsSearchLayout();
        }
        // module_data is reloaded from the sign only when it is missing and the sign is a real
        // module, not "web". This happens after the search header has already read its attrs.
        if (module_data == null && !TextUtils.isEmpty(sign) && !TextUtils.equals("web", sign)) {
            module_data = ConfigureUtils.getModuleData(sign);
        }
        mAdapter.setModuleData(module_data, ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", "")));
        try {
            mListViewLayout.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pull-up loading starts disabled; loadDataFromUrl enables it after the first successful
        // response.
        mListViewLayout.setPullLoadEnable(false);
        mContentView.addView(mListViewLayout);

        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        scrollToTopBtn = new ImageView(mContext);
        Util.setVisibility(scrollToTopBtn, View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        layoutParams.rightMargin = Util.dip2px(15);
        // The bottom margin is the menu height plus 30 dp, so with a 50 dp menu the 40 dp button
        // sits 80 dp above the bottom edge.
        layoutParams.bottomMargin = Util.dip2px(menuHight + 30);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ThemeUtil.setImageResource(mContext, scrollToTopBtn, R.drawable.mix8_back_top);
        mContentView.addView(scrollToTopBtn, layoutParams);

        // With an outlink configured the button is always shown and opens the link. Without one it
        // stays hidden until onScroll shows it, and only when showBackTop is on.
        Util.setVisibility(scrollToTopBtn, TextUtils.isEmpty(suspensionButtonOutLink) ? View.GONE : View.VISIBLE);
        showBackTop = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showBackTop", "0"));
        openInstantlyRefresh = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/openInstantlyRefresh", "0"));

        initTopLocation();
    }


    /**
     * Inflates the two city views: a rounded translucent pill (mix8_tll_ll_layout) and a
     * full-width bar (mix8_tll_rl_layout2). Both start hidden and open the same city picker;
     * changeState decides which one shows.
     */
    private void initTopLocation() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.mix8_top_location_layout, null);
        mix8_tll_rl_layout2 = view.findViewById(R.id.mix8_tll_rl_layout2);
        mix8_tll_ll_layout = view.findViewById(R.id.mix8_tll_ll_layout);
        mix8_tll_ll_layout2 = view.findViewById(R.id.mix8_tll_ll_layout2);
        mix8_tll_tv_city = view.findViewById(R.id.mix8_tll_tv_city);
        mix8_tll_tv_city2 = view.findViewById(R.id.mix8_tll_tv_city2);
        mContentView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        mix8_tll_ll_layout.setVisibility(View.GONE);
        mix8_tll_rl_layout2.setVisibility(View.GONE);

        mix8_tll_ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                Go2Util.startDetailActivity(mContext, sign, "ModMixCity", null, bundle);
            }
        });

        mix8_tll_rl_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                Go2Util.startDetailActivity(mContext, sign, "ModMixCity", null, bundle);
            }
        });

        // The initial city comes from the location tab helper; resetCity changes it later.
        city_name = NewsLocationTabUtil.getLocalColumnName(module_data);

        mix8_tll_tv_city.setText(city_name);
        mix8_tll_tv_city2.setText(city_name);

        // Radius 15 is converted by Util.toDip; the translucent black pill and the white inner box
        // give the two city views their looks.
        mix8_tll_ll_layout.setBackgroundDrawable(ShapeUtil.getShapeBg(ColorUtil.getColor("#aa000000"), Util.toDip(15)));
        mix8_tll_ll_layout2.setBackgroundDrawable(ShapeUtil.getShapeBg(ColorUtil.getColor("#FFFFFF"), Util.toDip(15)));
        mix8_tll_rl_layout2.setBackgroundColor(ColorUtil.getColor(backgroundColor));
    }

    /**
     * Runs on every scroll and after each data load. The pill shows while the list header is fully
     * on screen (y ≥ 0); otherwise the full bar replaces it. Modules with showAddressView "0" keep
     * both hidden.
     */
    private void changeState() {
        if (TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/showAddressView", "0"))) {
            return;
        }
        View headerView = mListViewLayout.getHeaderView();
        if (headerView != null) {
            // Resets the layout's own scroll offset before the header position is read.
            mListViewLayout.scrollTo(0, 0);
            if (headerView.getY() >= 0) {
                mix8_tll_ll_layout.setVisibility(View.VISIBLE);
                mix8_tll_rl_layout2.setVisibility(View.GONE);
            } else {
                mix8_tll_ll_layout.setVisibility(View.GONE);
                mix8_tll_rl_layout2.setVisibility(View.VISIBLE);
            }
        } else {
//            没有置顶的头条卡片
            mListViewLayout.scrollTo(0, -Util.dip2px(40));
            mix8_tll_ll_layout.setVisibility(View.GONE);
            mix8_tll_rl_layout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the scroll listener (video reset flag, back-to-top visibility, city bar state) and the
     * action of the floating button.
     */
    private void setListener() {
        mListViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            // 滚动状态改变时调用
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && isRestVedio && mAdapter != null) {
                    mAdapter.resestVedio();
                }
            }

            // 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Marks the playing video for reset when its row is far above the window or near
                // its lower edge. With the video at 2, first visible 7 gives 6 < 7, so it is
                // reset. With first 0 and 6 visible rows, 7 > 6 also resets it; the reset itself
                // waits for the scroll to go idle.
                if (mAdapter != null && mAdapter.getPlayPos() != -1 && (mAdapter.getPlayPos() + 4 < firstVisibleItem || mAdapter
                        .getPlayPos() + 5 > (visibleItemCount + firstVisibleItem))) {
                    isRestVedio = true;
                } else {
                    isRestVedio = false;
                }
                // Back-to-top follows the scroll only when the feature is on and no outlink has
                // taken over the button: it is hidden at the top and shown anywhere else.
                if (showBackTop && TextUtils.isEmpty(suspensionButtonOutLink)) {
                    if (firstVisibleItem == 0) {
                        scrollToTopBtn.setVisibility(View.GONE);
                    } else {
                        scrollToTopBtn.setVisibility(View.VISIBLE);
                    }
                }

                changeState();
            }
        });

        // The same button either scrolls the list to the top or opens the configured outlink.
        scrollToTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(suspensionButtonOutLink)) {
                    setListViewPos(0);
                } else {
                    Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
                }
            }
        });
    }

    /**
     * Scrolls smoothly on API 8 and above; older versions jump straight to the row.
     */
    private void setListViewPos(int pos) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
            mListViewLayout.getListView().smoothScrollToPosition(pos);
        else
            mListViewLayout.getListView().setSelection(pos);
    }

    /**
     * Marks data as requested even for "mxu_outlink" columns, which never load a list, so
     * visibility changes do not retry them.
     */
    private void initData() {
        dataIsInView = true;
        if (TextUtils.equals("mxu_outlink", mxu_params)) {
            return;
        }
        // Columns with second-level tags fetch the tags first; loadSubTag falls back to a plain
        // refresh when there are none.
        if (haveSecondColumn) {
            mListViewLayout.setModule_data(module_data);
            loadSubTag();//二级菜单
        } else {
            onLoadMore(mListViewLayout, true);
        }

    }

    /**
     * Binds the speech service when readNewsStyle is 1. Any reflection failure is swallowed and
     * leaves isExistSpeechService null. Event registration follows either way and is undone in
     * onDetach.
     */
    @SuppressLint("NewApi")
    private void initReadNews() {
        readNewsStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0"));
        if (readNewsStyle == 1) {
            try {
                ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class}, mContext, readNewsStyle, sign);
                if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{}) != null) {
                    isExistSpeechService = true;
                }
            } catch (Exception e) {
            }
        }
        EventUtil.getInstance().register(this);//注册事件（含在线听新闻）
        GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_mixlist_style1");
    }


    /**
     * Created with the Looper of the thread that builds the fragment, so message work runs there
     * and not on mExecutor. Message 1 starts speech setup, 2 the network load and 3 the cache
     * load; arg1 == 1 means refresh and obj holds the URL.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initReadNews();
                    break;
                case 2:
                    loadDataFromUrl((String) msg.obj, msg.arg1 == 1);
                    break;
                case 3:
                    loadDataFromDB((String) msg.obj, msg.arg1 == 1);
                    break;
                default:
                    break;
            }
            return false;
        }
    });


    /**
     * @param l        XlistView
     * @param isRefrsh true 下拉刷新 flase 上拉加载
     */
    @Override
    public void onLoadMore(DataListView l, final boolean isRefrsh) {


        if (isRefrsh) {
            offset = 0;
            if (isShowAD) {
                checkAdHub();
            }
            isShowAD = true;
        } else {
            // Load-more subtracts ad cards already placed by index. With 30 adapter rows and adPos
            // 4, 10, 16 and 25, all four are counted and the offset becomes 26; with 20 rows only
            // three count and it becomes 17.
            if (Variable.IS_OPEN_ADHUB) {
                int insertedAdCount = 0;
                for (int i = 0; i < adHubBeans.size(); i++) {
                    NewsBean adHubBean = adHubBeans.get(i);
                    if (mAdapter.getCount() >= adHubBean.getAdPos()) {
                        insertedAdCount++;
                    }
                }
                offset = mAdapter.getCount() - insertedAdCount;  //扣除已插入的广告卡片，保证数据的连续性
            } else {
                offset = mAdapter.getCount();
            }
        }

        String xlistUrl = "";
        // A dynamic column's parameters replace everything else in the query; its column_id is
        // taken out of them for the ad and audio requests.
        if (!TextUtils.isEmpty(mxu_params)) {
            xlistUrl = mxu_params;
            column_id = getColumnId();
            audio_column_id = column_id;
        } else {
            // Otherwise the query comes from the selected sub-tag, else a keyword search, else the
            // column id. The sub-tag also replaces column_name. Both column_id and column_name are
            // then appended when present, so id 12 with name N gives
            // "&column_id=12&column_name=N".
            TagBean tagBean = mListViewLayout.getSubTag();
            if (tagBean != null) {
                column_id = tagBean.getId();
                audio_column_id = column_id;
                column_name = tagBean.getName();
            } else if (!TextUtils.isEmpty(keywords)) {
                xlistUrl = "&a=xs_get_content&title=" + keywords + "&search_text=" + keywords;
            } else if (!TextUtils.isEmpty(column_id)) {
                audio_column_id = column_id;
            }
            if (!TextUtils.isEmpty(column_id)) {
                xlistUrl += "&column_id=" + column_id;
            }
            if (!TextUtils.isEmpty(column_name)) {
                xlistUrl += "&column_name=" + EncodeUtils.urlEncode(column_name);
            }
        }

        // Without API data the module config is loaded from the sign. A missing or "web" sign ends
        // the load with the content view hidden.
        if (api_data == null) {
            if (TextUtils.isEmpty(sign) || TextUtils.equals("web", sign)) {
                showContentView(false, mListViewLayout);
                return;
            }

            module_data = ConfigureUtils.getModuleData(sign);
            api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        }

//        附加城市参数，当前城市为定位城市时再带上省、市、区
        if (TextUtils.isEmpty(xlistUrl)) {
            xlistUrl += "&column_name=" + EncodeUtils.urlEncode(city_name);
            String localCityName = TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? Variable.CITY_NAME : Variable.LOCATION_CITY_NAME;
            if (TextUtils.equals(city_name, localCityName)) {
                xlistUrl += TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME) ? "" : ("&province=" + Variable.LOCATION_PROVINCE_NAME);
                xlistUrl += TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? "" : ("&city=" + Variable.LOCATION_CITY_NAME);
                xlistUrl += TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME) ? "" : ("&counties=" + Variable.LOCATION_DISTRICT_NAME);
            }
        } else {
            if (!TextUtils.isEmpty(city_name) && !xlistUrl.contains(city_name)) {
                xlistUrl += "&column_name=" + EncodeUtils.urlEncode(city_name);
                String localCityName = TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? Variable.CITY_NAME : Variable.LOCATION_CITY_NAME;
                if (TextUtils.equals(city_name, localCityName)) {
                    xlistUrl += TextUtils.isEmpty(Variable.LOCATION_PROVINCE_NAME) ? "" : ("&province=" + Variable.LOCATION_PROVINCE_NAME);
                    xlistUrl += TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? "" : ("&city=" + Variable.LOCATION_CITY_NAME);
                    xlistUrl += TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME) ? "" : ("&counties=" + Variable.LOCATION_DISTRICT_NAME);
                }
            }
        }
        // Pages are 20 rows. This exact string is also the cache key in Util.save and Util.find,
        // so a refresh and its cached copy only match when all parameters, and therefore offset 0,
        // are the same.
        String url = ConfigureUtils.getUrl(api_data, "content_url") + "&count=20&offset=" + offset + xlistUrl;


        // Column ads are fetched in parallel with the list. The list response uses whatever
        // adBeans holds when it arrives, and an invalid ad response leaves the previous ads in
        // place.
        if (isRefrsh) {
            offset = 0;
            String url_ad = ConfigureUtils.getUrl(api_data, "ad_news") + "&colid=" + column_id;
            DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url_ad, new HGLNet.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        return;
                    }

                    List<NewsBean> listAd = NewsJsonUtil.getNewsAdBean(response);
                    adBeans.clear();
                    adBeans.addAll(listAd);
                }
            }, null);

        }

        // A first refresh also queues the cached copy for the same URL so content appears before
        // the network answers.
        if (isRefrsh && mAdapter.isEmpty()) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = isRefrsh ? 1 : 0;
                    msg.obj = url;
                    mHandler.sendMessage(msg);
                }
            });
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = isRefrsh ? 1 : 0;
                msg.obj = url;
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void goBack() {

    }

    /**
     * 联网延迟情况下，采用本地处理
     * 若此时有网络，则会继续处理
     *
     * @param url
     */
    private void loadDataFromDB(String url, boolean isRefrsh) {
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            ArrayList<NewsBean> allData = NewsJsonUtil.getNewsList(fdb, dbListBean.getData(), offset, "");
            mAdapter.clearData();
            if (TextUtils.isEmpty(searchSign)) {
                mListViewLayout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
            mListViewLayout.setRefreshTime(dbListBean.getSave_time());
            //数据适配
            mAdapter.appendData(allData);

            mixHepler.adapterData(dbListBean.getData(), slideAdBean);
            changeState();

            mListViewLayout.showData(false);
            refreshSearchHintText();
        }
    }


    /**
     * On refresh the response is saved under its URL, the dedupe state is reset, the adapter is
     * cleared and mixHepler gets the whole JSON. On load-more, rows are appended and an empty page
     * shows a no-more-data toast. Errors switch the list to its failure view.
     */
    private void loadDataFromUrl(final String url, final boolean isRefrsh) {
        DataRequestUtil.getInstance(BaseApplication.getInstance())
                .request(url, new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String result) {
                        if (Util.isEmpty(result)) {
                            return;
                        }
                        // Validation tips appear only while this page is visible to the user.
                        if (getUserVisibleHint()) {
                            showValidateTip(result);
                        }
                        if (isRefrsh) {
                            loadedId = "";
                            loadedCount = 0;
                            Util.save(fdb, DBListBean.class, result, url);
                        }

                        ArrayList<NewsBean> allData = NewsJsonUtil.getNewsList(fdb, result, offset, loadedId);
                        loadedId = NewsJsonUtil.getLoadedId();
                        loadedCount += NewsJsonUtil.getLoadedCount();
                        if (isRefrsh) {
                            mAdapter.clearData();
                            mListViewLayout.updateRefreshTime();
                        }

                        if (isRefrsh) {
                            mixHepler.adapterData(result, slideAdBean);
                        }
                        changeState();

                        // An empty refresh keeps the cleared adapter silently; only load-more
                        // reports that there is nothing more.
                        if (allData.size() == 0) {
                            if (!isRefrsh) {
                                CustomToast.showToast(mContext, R.string.mix_no_more_data, 0);
                            }
                        } else {
                            // Column ads are attached only with a first page; later pages pass
                            // null so the ads are not placed again.
                            if (isRefrsh) {
                                mAdapter.setExData(adBeans);

                            } else {
                                mAdapter.setExData(null);
                            }
                            //数据适配
                            mAdapter.appendData(allData);
                            // Speech playback receives the first new item and a snapshot of all
                            // adapter items once the service check has succeeded.
                            if (isExistSpeechService != null) {
                                mNewsAsyncTask = new NewsAsyncTask8(allData.get(0), (ArrayList) mAdapter.getItems(), audio_column_id);
                                mNewsAsyncTask.execute();
                            }
                        }
                        refreshSearchHintText();
                        // Pull-up stays enabled while the parser's latest loaded count is zero or
                        // more.
                        mListViewLayout.setPullLoadEnable(NewsJsonUtil.getLoadedCount() >= 0, true);
                        mListViewLayout.showData(true);
                        // When the search bar should start hidden, the list is given a callback
                        // that scrolls down by the header's measured height over 100 ms.
                        if (isRefrsh && !TextUtils.isEmpty(searchSign) && topSearchView != null && TextUtils.equals("1", isSearchBarHidden)) {
                            mListViewLayout.getListView().setSmoothScroll(new XListView.OnExtraHeaderSmoothScrollListener() {
                                @Override
                                public void SmoothScroll() {
                                    mListViewLayout.getListView().smoothScrollBy(topSearchView.getMeasuredHeight(), 100);
                                }
                            });
                        }
                    }

                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String result) {
                        mListViewLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, result);
                    }
                });
    }


    /**
     * Shows the tip from the response once. Responses without a tip, or a dialog that is still
     * showing, leave hasShow unchanged.
     */
    private void showValidateTip(String jsonData) {
        if (!TextUtils.isEmpty(NewsJsonUtil.getValidatebyTip(jsonData)) && !hasShow) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            hasShow = true;
            dialog = MMAlert.showAlert(mContext, null, NewsJsonUtil.getValidatebyTip(jsonData), "提示",
                    null, "取消", null, false, false);
        }
    }

    /**
     * Uses the first adapter item's title as the search hint. Nothing changes while the adapter is
     * empty or when no hint view belongs to this list.
     */
    public void refreshSearchHintText() {
        if (searchList != null) {
            for (Map<DataListView, TextView> map : searchList) {
                if (map.get(mListViewLayout) != null && mAdapter != null && mAdapter.getCount() > 0) {
                    String title = ((ItemBaseBean) mAdapter.getItem(0)).getTitle();
                    map.get(mListViewLayout).setText(title);
                }
            }
        }
    }

    /**
     * The first time the page becomes visible with no data requested and an empty adapter, the
     * initial load starts. Later visits only apply a pending city change from
     * Variable.MIX8_CITY_NAME. Hiding the page resets video playback.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!dataIsInView && mAdapter != null && mAdapter.getCount() == 0) {
                initData();
            } else {
                // The return value is not used here.
                NewsLocationTabUtil.getLocalColumnName(module_data);
                if (!TextUtils.isEmpty(Variable.MIX8_CITY_NAME)) {
                    resetCity(Variable.MIX8_CITY_NAME);
                }
            }
        } else {
            if (mAdapter != null) {
                mAdapter.resestVedio();
            }
        }
    }

    /**
     * Returns false while a slider header is on any slide other than the first, and true when
     * there is no slider.
     */
    public boolean canGoBack() {
        View headerView = mAdapter.getHeaderView();
        if (headerView != null && headerView instanceof SliderImageViewBase) {
            return ((SliderImageViewBase) headerView).getCurrentPos() == 0;
        }
        return true;
    }


    @Override
    protected void destoryRequest() {

    }


    /**
     * Handles list refresh, speech-progress redraw, favorite taps from list items and city
     * switches. Each event is matched on this module's sign, except the speech event, which uses
     * the service name.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "refresh")) {
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, "ReadNewsService", "refrashitem")) {
            mNowNewsId = (String) event.object;
            mAdapter.notifyDataSetChanged();
        } else if (EventUtil.isEvent(event, sign, "share_action_collect_from_list")) {   //列表的收藏功能
            onStoreAction((Bundle) event.object);
        } else if (EventUtil.isEvent(event, sign, "fresh_cityName")) {
            resetCity(event.object.toString());//切换城市
        }
    }

    /**
     * Does nothing for the same city. city_name is stored before the view check, so later URLs use
     * the new city even before the views exist. Any exception during the reload is swallowed.
     */
    private void resetCity(String cityName) {
        if (TextUtils.equals(city_name, cityName)) {
            return;
        }
        try {
            city_name = cityName;
            if (mix8_tll_tv_city == null) {
                return;
            }

            mix8_tll_tv_city.setText(cityName);
            mix8_tll_tv_city2.setText(cityName);
            // Scrolls to the top and shows 80 dp of refresh progress before asking the layout to
            // refresh.
            mListViewLayout.getListView().smoothScrollToPosition(0);
            mListViewLayout.showRefreshProgress((int) (80 * Variable.DESITY));
            mListViewLayout.onRefresh();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the value of the first "&"-separated segment containing "column_id=", with that text
     * removed. "a=1&column_id=7" gives "7"; empty params or no match give null.
     */
    private String getColumnId() {
        String[] param;
        if (TextUtils.isEmpty(mxu_params)) {
            return null;
        }
        param = mxu_params.split("&");
        if (param != null && param.length > 0) {
            for (int i = 0; i < param.length; i++) {
                if (param[i].contains("column_id=")) {
                    return "" + param[i].replace("column_id=", "");
                }
            }
        }
        return null;
    }


    /**
     * 加载二级栏目标签，无标签时直接加载列表
     */
    private void loadSubTag() {

        String xlistUrl = ConfigureUtils.getUrl(api_data, "column_url", null);
        if (TextUtils.isEmpty(secondColumnParams)) {
            xlistUrl = xlistUrl + "&fid=" + column_id + "&name=" + column_name;
        } else {
            xlistUrl = xlistUrl + (xlistUrl.endsWith("?") ? "" : "&") + secondColumnParams;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(xlistUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> tagBeanList = JsonUtil.getTagBeanList(response);
                if (tagBeanList != null && tagBeanList.size() != 0) {
                    List<TabData> tabDates = new ArrayList<>();
                    for (int i = 0; i < tagBeanList.size(); i++) {
                        tabDates.add(new TabData(tagBeanList.get(i).getName(), tagBeanList.get(i)));
                    }
                    mListViewLayout.setSubTagDates(tabDates, 0, 0);
                } else {
                    onLoadMore(mListViewLayout, true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                onLoadMore(mListViewLayout, true);
            }
        });
    }

    /**
     * searchType "1" adds a 48 dp header with a search box whose hint shows the first item's
     * title, plus an optional edit button. Any other value adds a 55 dp header with today's date
     * and weekday. Both open the search module for searchSign.
     */
    private void addNewsSearchLayout() {
        if ("1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/searchType", "0"))) {
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix8_extra_search_header2, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(48));
            topSearchView.setLayoutParams(lp);
            mListViewLayout.getListView().setExtraHeaderView(topSearchView, Util.toDip(48));

            TextView searchText = (TextView) topSearchView.findViewById(R.id.mix1_search_text);

            // Registers this header's hint view so refreshSearchHintText can update it after each
            // load.
            Map<DataListView, TextView> map = new HashMap<>();
            map.put(mListViewLayout, searchText);
            searchList.add(map);

            RelativeLayout search_content_ll = (RelativeLayout) topSearchView.findViewById(R.id.search_content_ll);
            RelativeLayout search_left_btn = (RelativeLayout) topSearchView.findViewById(R.id.search_left_btn);

            search_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
                }
            });

            if (mAdapter != null && mAdapter.getCount() > 0) {
                String title = ((ItemBaseBean) mAdapter.getItem(0)).getTitle();
                searchText.setText(title);
            }


            // isShowEdit only toggles the left edit button; the header itself is visible in both
            // branches.
            if (ConfigureUtils.getMultiValue(module_data, "attrs/isShowEdit", "0").equals("1")) {
                topSearchView.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.VISIBLE);
            } else {
                topSearchView.setVisibility(View.VISIBLE);
                search_left_btn.setVisibility(View.GONE);
            }

            search_left_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit button opens the contribution editor of the configured module,
                    // "contribute" by default.
                    String editJumpModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/editJumpModuleSign", "contribute");
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", editJumpModuleSign);
                    Go2Util.startDetailActivity(mContext, editJumpModuleSign, "ModContributeStyle6Edit", null, bundle);
                }
            });
        } else {
            topSearchView = LayoutInflater.from(mContext).inflate(R.layout.mix8_extra_search_header, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(55));
            topSearchView.setLayoutParams(lp);
            mListViewLayout.getListView().setExtraHeaderView(topSearchView, Util.toDip(55));

            TextView time_text = (TextView) topSearchView.findViewById(R.id.time_text);
            LinearLayout search_content_ll = (LinearLayout) topSearchView.findViewById(R.id.search_content_ll);
            Util.setText(time_text, DataConvertUtil.timestampToString(System.currentTimeMillis(), "MM月dd日") + " " + DataConvertUtil.getNowWeek());

            search_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(searchSign, "", null), null, null, null);
                }
            });
        }
    }


    /**
     * Unregisters from the event bus that initReadNews joined.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Stops any playing video whenever the host pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.resestVedio();
        }
    }

    /**
     * Toggles a favorite for a list item. The current state comes from "share_is_favor" in the
     * event bundle. Unless cloud collection is "1", the favorite is stored locally and needs a
     * title; otherwise it is sent to the server as a FavorBean. The callbacks update isFavor and
     * show the matching toast.
     */
    protected void onStoreAction(Bundle data) {
        String id = data.getString("id", "");
        String module_id = data.getString("module_id", "");
        String title = data.getString("title", "");
        String pic = data.getString("pic1", "");
        String comment_count = data.getString("comment_count", "");
        isFavor = data.getBoolean("share_is_favor");
        if (Util.isEmpty(isCloudCollection) || !isCloudCollection.equals("1")) {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            params.put("module_id", module_id);
            // Local favorites without a title are refused with the add-failure toast. A missing
            // comment count is stored as "0".
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
                params.put("pic1", pic);
                params.put("comment_count", TextUtils.isEmpty(comment_count) ? "0" : comment_count);
                FavoriteUtil.handlerFavor(isFavor, fdb, params, new FavoriteUtil.HandleFavor() {
                    @Override
                    public void removeFavorite() {
                        isFavor = false;
                        CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                    }

                    @Override
                    public void addFavorite() {
                        ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                        isFavor = true;
                        CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                    }
                });
            } else {
                CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
            }
        } else {
            FavorBean favorBean = new FavorBean();
            // The cloud record reuses module_id for both unique ids and the title as the brief.
            favorBean.setApp_uniqueid(module_id);
            favorBean.setMod_uniqueid(module_id);
            favorBean.setContent_id(id);
            favorBean.setTitle(title);
            IndexPicBean indexPicBean = new IndexPicBean();
            indexPicBean.setUrl(pic);
            favorBean.setIndexpic(indexPicBean);
            favorBean.setModule_id(module_id);
            favorBean.setContent_url(data.getString("content_url", ""));
            favorBean.setBrief(title);
            // The first listener handles the add result and the second the remove result.
            FavoriteUtil.handlerNetFavor(isFavor, mContext, sign, favorBean, new FavoriteUtil.FavorListener() {
                @Override
                public void success(String response) {
                    ThirdStatisticsUtil.onEventMAgent(mContext, "shoucang", sign);
                    isFavor = true;
                    CustomToast.showToast(mActivity, R.string.add_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.add_favor_fail, 0);
                }
            }, new FavoriteUtil.FavorListener() {

                @Override
                public void success(String response) {
                    isFavor = false;
                    CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                }

                @Override
                public void error() {
                    CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
                }
            });
        }
    }
}
