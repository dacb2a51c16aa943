/*
 * Shows the user's system messages as a paged list, ten per request, with pull-to-load for later
 * pages. The first page is drawn at once from a locally cached copy of the last good response,
 * then replaced by the network result; each fresh first page is cached again under its request
 * URL. A "mark all read" action records every loaded message as read and flips a shared preference
 * flag, after which the action is greyed and ignored. dataIsInView links onStart to the loading
 * code so the first page is fetched only once per activity instance.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.MessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;

public class MessageActivity extends BaseSimpleActivity implements DataLoadListener {

    /**
     * Menu id of the "mark all read" item, matched in onMenuClick.
     */
    public static final int READALLMID = 103;
    /**
     * Page size sent as count; a page shorter than this ends pull-to-load.
     */
    public static final int DETAULT_COUNT = 10;
    private ListViewLayout listViewLayout;
    private MessageAdapter adapter;
    private LinearLayout mContentView;
    private TextView readAll;
    /**
     * Set once any data (cached or fetched) has been shown, so onStart does not reload on every
     * return to the screen.
     */
    private boolean dataIsInView = false;
    /**
     * Backing list handed to the adapter and walked by the mark-all-read action.
     */
    private ArrayList<UserMessageBean> mMsgList = new ArrayList<>();

    @Override
    @SuppressLint("InflateParams")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = (LinearLayout) mLayoutInflater.inflate(R.layout.message_list, null);
        setContentView(mContentView);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("消息中心");
        readAll = Util.getNewTextView(mContext);
        readAll.setTextSize(Variable.DESITY * 6);
        readAll.setText("全部已读");
        readAll.setGravity(Gravity.CENTER);
        readAll.setPadding(0, 0, (int) (Variable.DESITY * 10), 0);
        // The item is created hidden.
        readAll.setVisibility(View.GONE);
        // READALL defaults to true, meaning mark-all-read has not been used; once it is false the
        // item gets the clicked colour.
        if (SharedPreferenceService.getInstance(mContext).get("READALL", true))
            readAll.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor",
                    "#ffffff"));
        else
            readAll.setTextColor(getResources().getColor(R.color.list_item_after_click));
        actionBar.addMenu(READALLMID, readAll, false);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        if (menuId == READALLMID) {
            // After one use the flag is false and further clicks do nothing.
            if (!mSharedPreferenceService.get("READALL", true)) {
                return;
            }

            // The marking is posted to the current thread's looper so it runs after the click
            // handling returns.
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    if (mMsgList != null && mMsgList.size() > 0) {
                        for (UserMessageBean item : mMsgList) {
                            // Each loaded message id is saved as read under "usermessage"; only
                            // messages already in mMsgList are marked, not later pages.
                            ReadedUtil.saveReaded(fdb, "usermessage", item.getId());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    readAll.setTextColor(getResources().getColor(R.color.list_item_after_click));
                    mSharedPreferenceService.put("READALL", false);
                }
            });

        }
    }

    private void initView() {
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(10));
        listViewLayout.setListLoadCall(this);
        // The adapter gets the database and mMsgList, and this activity is the list's load
        // callback for both refresh and load-more.
        adapter = new MessageAdapter(mContext, fdb, mMsgList, sign);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText("您暂时没有新的消息");
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setBackgroundColor(0x00000000);
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        listViewLayout.getListView().setPullLoadEnable(true);
        listViewLayout.getListView().setDividerHeight(0);
        mContentView.addView(listViewLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView) {
            // The first visit loads page one as a refresh.
            onLoadMore(listViewLayout, true);
        }
        if(mContentView != null) {
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        final MessageAdapter adapter = (MessageAdapter) xListLayout.getAdapter();
        int offset;
        // Refresh restarts at offset 0; load-more continues from the item count, e.g. 20 loaded
        // items give offset=20&count=10.
        if (isRefresh)
            offset = 0;
        else
            offset = adapter.getCount();
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/system_message") + "&offset=" + offset + "&count=" + DETAULT_COUNT;

        // The cache is only drawn when the list is empty, so a pull-to-refresh over visible data
        // does not flash the old copy.
        if (isRefresh && adapter.getCount() == 0) {
            // The cached row is keyed by the exact request URL, which for a refresh is the
            // offset-0 URL saved below.
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                ArrayList<UserMessageBean> beans = null;
                try {
                    beans = WidgetJsonUtil.getMessageList(fdb, dbListBean.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.clearData();
                adapter.appendData(beans);
                xListLayout.setRefreshTime(dbListBean.getSave_time());
                xListLayout.showData(true);
                dataIsInView = true;
                // The cached data stays visible with a refresh indicator while the network request
                // below runs.
                listViewLayout.getListView().showRefreshProgress((int) (Variable.DESITY * 60));
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    // An invalid response clears the list on refresh but leaves already loaded
                    // pages alone on load-more.
                    if (!ValidateHelper.isHogeValidData(mActivity, content)) {
                        if (isRefresh) {
                            adapter.clearData();
                            listViewLayout.showData(true);
                        }
                        return;
                    }

                    ArrayList<UserMessageBean> beans = WidgetJsonUtil.getMessageList(fdb, content);

                    // An empty page stops pull-to-load; the toast is shown only when the user
                    // asked for more.
                    if (beans.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        listViewLayout.getListView().setPullLoadEnable(false);
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                            // The raw response is stored under the offset-0 URL so the next empty
                            // start can draw it immediately.
                            Util.save(fdb, DBListBean.class, content, url);
                        }
                        adapter.appendData(beans);
                        // A full page keeps pull-to-load on: 10 items leave it enabled, 7 disable
                        // it.
                        listViewLayout.getListView().setPullLoadEnable(beans.size() >= DETAULT_COUNT);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when parsing throws, so the list leaves its loading state and
                    // onStart will not reload.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
                // A failed refresh clears the list, including any cached page drawn earlier; a
                // failed load-more keeps what is shown.
                if (isRefresh) {
                    adapter.clearData();
                    listViewLayout.showData(true);
                }
            }
        });
    }
}
