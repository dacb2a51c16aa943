/*
 * Builds a column screen: a pager whose tabs are columns loaded from the configured column_url,
 * with an optional location column inserted and the list reordered by the sort utility.
 * getContentView reads the module config and creates the pager. If columns are off it shows a
 * single blank tab; otherwise it calls loadTab, first resolving the location column through
 * locate_column when one is configured. loadTab hands a cached database copy (message 3) and a
 * network request (message 2) to worker threads, which post them to mHandler; the network result
 * replaces the tabs only when it differs from the cache. Both paths end in setTagsToView and
 * showInPagerView, and a broadcast receiver plus a subscribe menu item rebuild the tabs when
 * subscriptions change.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.facroty.mixliststyle8.R;
import com.zenbefen.android.factory.adapter.ModMixListStyle8PagerView;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目列表模块
 * <p/>
 * 包括pagerview、栏目排序引导提示、栏目切换、栏目订阅
 */
public class ModMixListStyle8Fragment extends BaseSimpleFragment {
    private ModMixListStyle8PagerView mPagerView;
    /**
     * Tabs currently shown. It is replaced by the cache and network loads, by the sort callback
     * and by the refresh broadcast, and it gets one blank TagBean when empty so the pager always
     * has a page.
     */
    private ArrayList<TagBean> tag_list;
    private ArrayList<TagBean> net_list;//专门记录头部导航栏目，不掺杂localTag

    private int openColumn;//是否打开栏目,1打开 0 否
    private int openColumnSort;// 是否启用栏目排序,1打开 0 否
    private String columnLocalCity;// 定位栏目配置：索引|名称
    private String fid;

    private TagBean localTag;// 定位栏目

    private int menuHight;//height of menu or main page
    private ColumnSortUtil sortUtil;
    private int isFromListContainer;//是否来自容器页面

    /**
     * 栏目排序引导提示是否显示
     **/
    private boolean firstHintColumnSort;

    /**
     * Read from attrs/canSubscribe. Together with a non-empty column_id, it decides whether the
     * subscribe menu item is added.
     */
    private boolean canSubscribe;

    /**
     * Comes from the global config map. When non-empty, the refresh receiver is registered, and
     * this value ends the action string of the broadcast sent after subscribing.
     */
    private String subscribeSign;

    private RefreshColumnBR mRefreshColumnBR;

    private TextView textmenu;
    private String column_id;
    /**
     * Static, so every instance of this class shares one 1500 ms double-click window.
     */
    private static long lastClickTime;
    /**
     * Menu item id passed to actionBar.addMenu and matched in onMenuClick to route to
     * subscribeAction.
     */
    protected final int SUBSCRIBE_COLUMN = 5;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The executor must exist before loadTab or showInPagerView run, since both hand their
        // work to it.
        mExecutor = Executors.newCachedThreadPool();
        // Sets openColumn from config first, so the container check below can still force it to 0.
        initModuleData();

        // getArguments() must be non-null here, or the call throws.
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        isFromListContainer = getArguments().getInt("isFromListContainer");
        firstHintColumnSort = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/firstHintColumnSort", "0"));
        if (isFromListContainer == 1) {// 如果是从容器页面过来的，不再显示栏目
            openColumn = 0;
        }

        mContentView = inflater.inflate(R.layout.main_layout, null);
        initBaseViews(mContentView);
        // The pager gets the same fdb and sign that sortUtil uses below.
        mPagerView = new ModMixListStyle8PagerView(mContext, module_data, actionBar, getChildFragmentManager(), fdb, sign);
        mPagerView.setMenuHight(menuHight);
        mPagerView.setBundle(getArguments());
        mPagerView.setTabListener(listener);
        mPagerView.setIndex(index);
        sortUtil = new ColumnSortUtil(fdb, sign);

        ((ViewGroup) mContentView).addView(mPagerView);
        mPagerView.setColumnBarModule(module_data, actionBar);
        // The progress view stays up until setTagsToView calls showContentView.
        showProgressView(false, mPagerView);

        // With tag_list still null, setTagsToView makes one blank tab and disables the tab bar.
        if (openColumn == 0) {// 不打开栏目
            setTagsToView();
            showInPagerView(false, false);
        } else {
            // With a location column configured, loadLocateTab resolves it first and then calls
            // loadTab on both success and error.
            if (TextUtils.isEmpty(columnLocalCity)) {
                loadTab();
            } else {
                loadLocateTab();
            }
        }
        return mContentView;
    }

    /**
     * openColumn defaults to 1 and openColumnSort to 0 when their config entries are absent.
     */
    private void initModuleData() {
        columnLocalCity = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLocalCity", "");
        canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/canSubscribe", "0"));
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        if (!TextUtils.isEmpty(subscribeSign)) {
            initColumnBR();
        }
        column_id = ConfigureUtils.getMultiValue(module_data, "attrs/column_id", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        openColumn = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1);
    }

    /**
     * 1-based position of the location column in the tab list. It stays 1 if the configured index
     * cannot be parsed.
     */
    private int localTagIndex = 1;

    private void loadLocateTab() {
        // Expected form is index|name, e.g. "3|Downtown" gives localTagIndex 3 and localName
        // "Downtown". If the index part is not a number, the exception leaves localTagIndex at 1
        // and localName empty.
        String alocation[] = columnLocalCity.split("\\|");
        String localName = "";
        try {
            localTagIndex = Integer.valueOf(alocation[0]);
            if (TextUtils.isEmpty(localName)) {
                localName = alocation[1];
            }
        } catch (Exception e) {
        }
        // An already detected district name wins, and the configured name is only a fallback.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {
            Variable.LOCATION_DISTRICT_NAME = localName;
        }
        // The placeholder id -1 and the district name remain if the lookup fails or returns
        // invalid data.
        localTag = new TagBean();
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");
        String url = ConfigureUtils.getUrl(api_data, "locate_column", null)
                + "&name=" + Variable.LOCATION_DISTRICT_NAME;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!TextUtils.isEmpty(response) && ValidateHelper.isHogeValidData(mContext, response)) {
                    String column_id;
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Only the first array element is used. A parse error keeps the
                        // placeholder id and name.
                        JSONObject object = jsonArray.getJSONObject(0);
                        column_id = JsonUtil.parseJsonBykey(object, "id");
                        String column_name = JsonUtil.parseJsonBykey(object, "name");
                        localTag.setId(column_id);
                        localTag.setName(column_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Tabs load whether or not the lookup succeeded.
                loadTab();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                loadTab();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // A non-empty fid_name argument overrides the action bar title.
        if (null != getArguments() && !TextUtils.isEmpty(getArguments().getString("fid_name"))) {
            actionBar.setTitle(getArguments().getString("fid_name"));
        }

        // 订阅
        if (canSubscribe && !TextUtils.isEmpty(column_id)) {
            try {
                textmenu = Util.getNewTextView(mContext);
                textmenu.setTextSize(18);
                textmenu.setGravity(Gravity.CENTER_VERTICAL);
                textmenu.setPadding(0, 0, Util.toDip(10), 0);
                textmenu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                        "attrs/navBarTitleColor", "#ffffff"));
                // Registered under SUBSCRIBE_COLUMN so a tap reaches subscribeAction through
                // onMenuClick.
                actionBar.addMenu(SUBSCRIBE_COLUMN, textmenu, false);

                // The label offers the opposite of the current state: cancel when already
                // subscribed, subscribe otherwise.
                if (sortUtil.isSubscribed(column_id)) {
                    // 切换订阅文字
                    textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    textmenu.setText(Util.getString(R.string.mix_subscribe));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onMenuClick(int itemId, View view) {
        super.onMenuClick(itemId, view);
        switch (itemId) {
            case SUBSCRIBE_COLUMN:
                subscribeAction();
                break;
        }
    }

    public void loadTab() {
        if (openColumn == 0) {
            setTagsToView();
            showInPagerView(false, false);
            return;
        }
        String url;
        // Without an fid argument, the URL is column_url with nothing appended; otherwise "&fid="
        // plus the fid is added.
        if (null == getArguments() || !getArguments().containsKey("fid")) {
            fid = "";
            url = ConfigureUtils.getUrl(api_data, "column_url", null) + "" + fid;
        } else {
            fid = getArguments().getString("fid");
            url = ConfigureUtils.getUrl(api_data, "column_url", null) + "&fid="
                    + fid;
        }
        // The cached response is keyed by the full request URL, so each fid has its own cache
        // entry.
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);
        // 如果数据库中存在数据先取数据库中的数据进行显示
        if (bean != null) {
            // The cache and network paths both go through the executor to mHandler, so the list
            // work itself runs on the handler's thread.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    android.os.Message msg2 = new android.os.Message();
                    msg2.what = 3;
                    msg2.obj = bean;
                    mHandler.sendMessage(msg2);
                }
            });
        }

        final String finalUrl = url;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<Integer, Object> param = new HashMap<>();
                // The cached bean, possibly null, goes along so loadTabFromNet can skip redrawing
                // an unchanged response.
                param.put(0, bean);
                param.put(1, finalUrl);
                android.os.Message msg = new android.os.Message();
                msg.what = 2;
                msg.obj = param;
                mHandler.sendMessage(msg);
            }
        });


    }

    /**
     * Parses the cached JSON twice, so tag_list and net_list are separate lists. net_list gets a
     * clone of localTag, so the two lists do not share that object.
     */
    private void loadTabFromDB(DBListBean bean) {
        try {
            tag_list = JsonUtil.getTagBeanList(bean.getData());
            // Only with sorting enabled is the location column inserted and the list reordered.
            // Otherwise the server order is shown and localTag is left out.
            if (openColumnSort == 1) {
                net_list = JsonUtil.getTagBeanList(bean.getData());
                if (localTagIndex > 0 && localTag != null) {
                    // localTagIndex is 1-based, so a setting of 1 puts the location column first.
                    // An index past the list size puts the location column last.
                    int localPos = Math.min(localTagIndex - 1, tag_list.size());
                    tag_list.add(localPos, localTag);
                    net_list.add(localPos, localTag.clone());
                }
                // The pager keeps the unsorted list with the location column. tag_list is then
                // replaced by the reordered result of getComparedList2.
                mPagerView.setNetList(net_list);
                tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list,
                        openColumnSort, localTag, subscribeSign);
            }
            setTagsToView();
            showInPagerView(false, false);
        } catch (Exception e) {
        }
    }

    private void loadTabFromNet(final DBListBean bean, final String url) {
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                try {
                    // Invalid data only shows the pager with whatever tabs are already set.
                    if (!ValidateHelper.isValidData(mActivity, t)) {
                        showInPagerView(false, false);
                        return;
                    }
                    // 如果跟数据库中的数据不同再重新进行展示
                    if (bean == null || !bean.getData().equals(t)) {
                        // The response is saved under the same URL key that loadTab reads from.
                        Util.save(fdb, DBListBean.class, t, url);
                        tag_list = JsonUtil.getTagBeanList(t);
                        if (openColumnSort == 1) {
                            net_list = JsonUtil.getTagBeanList(t);
                            if (localTagIndex > 0 && localTag != null) {
                                int localPos = Math.min(localTagIndex - 1, tag_list.size());
                                tag_list.add(localPos, localTag);
                                net_list.add(localPos, localTag.clone());
                            }
                            mPagerView.setNetList(net_list);
                            tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list,
                                    openColumnSort, localTag, subscribeSign);
                        }
                        setTagsToView();
                        showInPagerView(false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String t) {
                // On error, the request layout is hidden before choosing what to show.
                mRequestLayout.setVisibility(View.GONE);
                // 如果存在的话直接显示这里，否则显示failure view
                if (tag_list == null || tag_list.size() == 0) {
                    if (openColumn == 1) {
                        ValidateHelper.showFailureError(mActivity, t);
                    } else {//反之不打开栏目，直接加载首页
                        mPagerView.show(false, false);
                    }
                } else {
                    mPagerView.show(false, false);
                }
            }
        });
    }

    /**
     * Called by the tab sort view with the new column order and the selected index.
     */
    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {

        @Override
        public void callBack(ArrayList<TagBean> lists, int index,
                             boolean isClickTable) {
            if (lists == null || lists.isEmpty()) {
                return;
            }

            // The tabs are redrawn only when the list content changed. An index change alone just
            // moves the selection.
            if (!lists.equals(tag_list) || index != mPagerView.getCurrentIndex()) {
                if (!lists.equals(tag_list)) {
                    // Copies the new order into the existing tag_list object instead of
                    // reassigning the field.
                    tag_list.clear();
                    for (TagBean bean : lists) {
                        tag_list.add(bean);
                    }
                    setTagsToView();
                    // Passes isChangedTab as true and forwards isClickTable as justAddData.
                    showInPagerView(true, isClickTable);
                }
                mPagerView.setIndex(index);
                mPagerView.setCurrentIndex(index);
                // The tab layout is told about the new selection and redrawn so the indicator
                // matches the pager.
                mPagerView.getCompColumnBarBase().getTabLayout()
                        .onPageSelected(index);
                mPagerView.getCompColumnBarBase().getTabLayout().invalidate();
            }
        }
    };

    private void setTagsToView() {
        if (tag_list == null) {
            tag_list = new ArrayList<TagBean>();
        }
        if (tag_list.size() == 0) {
            // With no columns, openColumn is set to 0 for the rest of the fragment, which also
            // stops the sort hint.
            openColumn = 0;// 无栏目时不打开栏目
            mPagerView.enableTabBar(false);
            // 无栏目
            tag_list.add(new TagBean());
        }
        // The same list goes to both setters, followed by a refresh of the column bar.
        mPagerView.setTabList(tag_list);
        mPagerView.setTagBeans(tag_list);
        mPagerView.setCompColumnBarData();
        showContentView(false, mPagerView);
        showopenColumnSortTip();
    }

    /**
     * 栏目排序引导提示显示
     */
    private void showopenColumnSortTip() {
        // Shown at most once. The IS_FIRST_OPEN flag is stored before the dialog opens, and
        // attrs/firstHintColumnSort must be enabled.
        if (firstHintColumnSort && !mSharedPreferenceService.get("IS_FIRST_OPEN", false)) {
            if (openColumn == 0) {
                return;
            }
            mSharedPreferenceService.put("IS_FIRST_OPEN", true);
            MMAlert.showAlert(mContext, null, "立即进入栏目定制页面",
                    "提示：", "确定", "取消", new MMAlert.OnDialogClick() {
                        @Override
                        public void onOkListener(String result) {
                            if (null != mPagerView.getCompColumnBarBase()) {
                                // Confirming opens the column sort view.
                                mPagerView.getCompColumnBarBase().openColumnSort(false, 0);
                            }
                        }

                        @Override
                        public void onClickPreListener(EditText editText) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {

                        }
                    }, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the sort icon on every resume, since sorting may have changed elsewhere.
        if (null != mPagerView.getCompColumnBarBase()) {
            mPagerView.getCompColumnBarBase().refreshSortLogo();
        }
    }

    @Override
    public void goBack() {
        // Back is passed to the base class only when the pager allows it.
        if (null != mPagerView && mPagerView.canGoBack()) {
            super.goBack();
        }
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        // The index arrives as a string, and a non-numeric value throws in Integer.valueOf.
        // dynamicChangeTabWithBundle runs in every case.
        if (bundle.getString("index") != null) {
            index = Integer.valueOf(bundle.getString("index"));
            dynamicChangeTab();
        }
        dynamicChangeTabWithBundle(bundle);
    }

    @Override
    public void dynamicChangeTab() {
        // Scrolls the pager to index with animation.
        mPagerView.getViewPager().setCurrentItem(index, true);
    }

    /**
     * Rebuilds the tabs from the columns that sortUtil marks as selected and moves to the last
     * one.
     */
    public class RefreshColumnBR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            tag_list = (ArrayList<TagBean>) sortUtil.getSelectedTags();
            setTagsToView();
            // For example, four selected tags select index 3. An empty result becomes one blank
            // tab through setTagsToView, so the index is 0.
            mPagerView.setIndex(tag_list.size() - 1);
            // The pager is shown only after Variable.DYNAMIC_TAB_DELAY, once the new tabs are set.
            Util.getHandler(mContext).postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPagerView.show(false, false);
                }
            }, Variable.DYNAMIC_TAB_DELAY);

        }
    }

    private void initColumnBR() {
        mRefreshColumnBR = new RefreshColumnBR();
        IntentFilter filter = new IntentFilter();
        // The action is the shared prefix followed by this fragment's sign, so only broadcasts
        // ending in that sign reach this receiver.
        filter.addAction("com.zenbefen.android.factory.ModMixListStyle1Fragment." + "REFRESH_MIXTYPETWO_COLUMN." + sign);
        mContext.registerReceiver(mRefreshColumnBR, filter);
    }

    //订阅或取消订阅栏目，并广播刷新栏目
    private void subscribeAction() {
        try {
            // A second tap within 1500 ms of the last accepted tap is ignored.
            if (!isFastDoubleClick()) {
                if (!sortUtil.isSubscribed(column_id)) {
                    // Stores the column id with the module's configured name as a subscription.
                    sortUtil.saveSubscribeColumn(column_id, module_data.get("name"));
                    // Fragments registered under a sign equal to subscribeSign receive this
                    // broadcast and rebuild their tabs.
                    mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment." + "REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));// 更新
                    textmenu.setText(Util.getString(R.string.mix_cancle_subscribe));
                } else {
                    sortUtil.deleteSubscribeColumn(column_id);
                    mContext.sendBroadcast(new Intent("com.zenbefen.android.factory.ModMixListStyle1Fragment." + "REFRESH_MIXTYPETWO_COLUMN." + subscribeSign));// 更新
                    textmenu.setText(Util.getString(R.string.mix_subscribe));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isFastDoubleClick() {
        // Example: an accepted tap at 1000 ms, then a tap at 2200 ms gives 1200 < 1500, so it
        // counts as a double click and lastClickTime stays 1000. A tap at 2600 ms gives 1600,
        // which is accepted and recorded.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(null);
        }
        if (mRefreshColumnBR != null) {
            // The receiver exists only when initModuleData found a subscribeSign.
            mContext.unregisterReceiver(mRefreshColumnBR);
        }
    }

    ExecutorService mExecutor;
    /**
     * Created with no Looper argument, so messages run on the thread that constructs the fragment.
     * Message 1 shows the pager, 2 starts the network load and 3 applies the cached list.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // arg1 carries the isChangedTab flag from showInPagerView, and arg2 carries
                    // justAddData.
                    boolean isClickTable = msg.arg1 == 1;
                    boolean justAddData = msg.arg2 == 1;
                    mPagerView.show(isClickTable, justAddData);
                    showContentView(false, mPagerView);
                    break;
                case 2:
                    HashMap<Integer, Object> param = (HashMap<Integer, Object>) msg.obj;
                    if (param != null) {
                        DBListBean bean = (DBListBean) param.get(0);
                        final String url = (String) param.get(1);
                        loadTabFromNet(bean, url);
                        break;
                    }
                    break;
                case 3:
                    DBListBean bean = (DBListBean) msg.obj;
                    loadTabFromDB(bean);
                    break;
            }
            return true;
        }
    });

    /**
     * Hops through the executor to mHandler, so show runs on the handler's thread after the
     * current call has returned.
     */
    private void showInPagerView(final boolean isChangedTab, final boolean justAddData) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                android.os.Message msg = new android.os.Message();
                msg.what = 1;
                msg.arg1 = isChangedTab ? 1 : 0;
                msg.arg2 = justAddData ? 1 : 0;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPagerView) {
            // Forwards the pause to the pager view.
            mPagerView.onPause();
        }
    }
}
