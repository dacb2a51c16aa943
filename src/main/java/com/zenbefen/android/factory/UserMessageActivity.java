/*
 * Shows the user's messages in swipeable tabs, one ListViewLayout per title in the
 * userCenterMessage string array; the first tab uses the system-message adapter and every other
 * tab shares the personal-message adapter. Each list calls back into onLoadMore, which builds a
 * paged URL for the matching endpoint, fills an empty list from the local cache on refresh, then
 * requests fresh data and appends it. The first tab loads in onStart, and other tabs load when
 * they are selected while still empty. Leaving through back or goBack posts a "message_success"
 * event under sign; EventUtil registration happens in onCreate and is undone in onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.PersonalMessageAdapter;
import com.zenbefen.android.factory.adapter.SystemMessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/***
 * 个人中心消息（系统消息/个人消息）
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserMessageActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Tab bar height read from the module config, 35 by default, and passed to each list through
     * Util.toDip.
     */
    private float columnHeight;
    private int listBackColor;
    private String[] userMessage;

    private LinearLayout container;
    private SimplePagerView dataView;
    /**
     * Tab pages in tab order; index 0 is the system-message list, and onStart, onLoadMore and the
     * pager adapter all rely on that position.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    private ArrayList<TabData> tagBeans = new ArrayList<>();

    /**
     * Page size of each request; a response shorter than this turns pull-to-load off.
     */
    private static final int DEFAULT_COUNT = 5;
    private PersonalMessageAdapter personalAdapter;
    private SystemMessageAdapter systemAdapter;
    /**
     * Shared by all tabs and overwritten by every onLoadMore call, so the request callback works
     * from its own copy.
     */
    String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_message_layout);
        // Read before initViews, which applies it to every list.
        listBackColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        initViews();
        EventUtil.getInstance().register(this);
    }

    @Override
    public void goBack() {
        super.goBack();
        // Both exit paths post the same event, so listeners hear about it however the screen is
        // left.
        EventUtil.getInstance().post(sign, "message_success", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventUtil.getInstance().post(sign, "message_success", null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the first tab refreshes
        // each time the activity becomes visible; initViews must already have filled mViews.
        onLoadMore((DataListView) mViews.get(0), true);
    }

    private void initViews() {
        container = (LinearLayout) findViewById(R.id.container);
        dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.enableTabBar(true);
        columnHeight = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        container.addView(dataView);

        personalAdapter = new PersonalMessageAdapter(mContext, module_data);
        systemAdapter = new SystemMessageAdapter(mContext, module_data);


        userMessage = mContext.getResources().getStringArray(R.array.userCenterMessage);
        for (int i = 0, length = userMessage.length; i < length; i++) {
            TabData tabBean = new TabData();
            tabBean.setTitle(userMessage[i]);

            tagBeans.add(tabBean);

            ListViewLayout listViewLayout = new ListViewLayout(this, null, Util.toDip(columnHeight), Util.toDip(0.0F));
            listViewLayout.setListLoadCall(this);
            // Pull-to-load stays off until a response returns a full page.
            listViewLayout.setPullLoadEnable(false);
            listViewLayout.setEmptyText(ResourceUtils.getString(R.string.user_center_no_message));
            listViewLayout.setEmptyTextColor("#999999");
            listViewLayout.setBackgroundColor(listBackColor);
            listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            // The tag holds the tab index of this list.
            listViewLayout.getListView().setTag(i);
            // Only index 0 gets the system adapter; every later tab shares one personal adapter
            // instance.
            if (i == 0) {
                listViewLayout.setAdapter(systemAdapter);
            } else {
                listViewLayout.setAdapter(personalAdapter);
            }
            mViews.add(listViewLayout);
        }
        dataView.setViews(mViews);
        dataView.getCompColumnBarBase().setTagsList(tagBeans).showColunmBar();

        dataView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only empty tabs are loaded on selection, so switching back to a filled tab does
                // not request again.
                if (((DataListView) mViews.get(position)).getAdapter().getCount() == 0) {
                    onLoadMore((DataListView) mViews.get(position), true);
                }
            }
        });

        // The same View objects are reused: destroyItem removes a page from the pager so that
        // instantiateItem can add it again later without it already having a parent.
        dataView.getViewPager().setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                ((ViewPager) container).addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.user_center_message));
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {

        DataListAdapter dataListAdapter = xListLayout.getAdapter();

        // The endpoint is chosen by identity with the first page. The offset is 0 on refresh,
        // otherwise the adapter's item count; with 5 system messages shown, loading more requests
        // offset=5&count=5.
        if (xListLayout == mViews.get(0)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/systemMessage")
                    + "&offset=" + (isRefresh ? 0 : systemAdapter.getCount()) + "&count=" + DEFAULT_COUNT;

        } else {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/individualMessage")
                    + "&offset=" + (isRefresh ? 0 : personalAdapter.getCount()) + "&count=" + DEFAULT_COUNT;
        }

        // A refresh URL always uses offset 0, so the cache key is stable; cached messages and
        // their save time are shown while the network request is still running.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean listBeanDB = Util.find(fdb, DBListBean.class, url);
            if (listBeanDB != null) {
                ArrayList<MessageBean> listData = JsonUtil.getJsonList(listBeanDB.getData(), MessageBean.class);

                dataListAdapter.clearData();
                xListLayout.setRefreshTime(listBeanDB.getSave_time());
                dataListAdapter.appendData(listData);
                xListLayout.showData(true);
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
        }

        // Lists flagged local stop here and never reach the network.
        if (xListLayout.isLocal()) {
            return;
        }

        // 缓存键取本次请求的地址，避免其他页签的请求覆盖
        final String requestUrl = url;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // For a load-more, a response that fails validation is treated as the end of the
                // list: a toast is shown and pull-to-load is turned off.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    if (!isRefresh) {
                        showToast(getString(R.string.user_no_more_data));
                        xListLayout.setPullLoadEnable(false);
                    }
                    xListLayout.showData(true);
                    return;
                }
                ArrayList<MessageBean> listData = JsonUtil.getJsonList(response, MessageBean.class);

                // Old items are cleared, and the response is cached, only when refreshing a list
                // that already holds items; a refresh of an empty list appends without writing the
                // cache.
                if (isRefresh && xListLayout.getAdapter().getCount() > 0) {
                    xListLayout.getAdapter().clearData();
                    xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    Util.save(fdb, DBListBean.class, response, requestUrl);
                }
                if (listData != null && listData.size() > 0) {
                    xListLayout.getAdapter().appendData(listData);
                    // A full page of 5 keeps pull-to-load on; 3 items mean the end was reached and
                    // turn it off.
                    xListLayout.setPullLoadEnable(listData.size() >= DEFAULT_COUNT ? true : false);
                }
                xListLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                ValidateHelper.showFailureError(mActivity, response);
                // The list's loading state is ended even on failure.
                xListLayout.showData(true);
            }
        });
    }

    @Override
    protected void left2Right() {
        // The base behaviour runs only while the first tab is showing; on any other tab this call
        // does nothing.
        if (dataView.getViewPager().getCurrentItem() == 0) {
            super.left2Right();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventUtil.getInstance().unregister(this);
    }

}
