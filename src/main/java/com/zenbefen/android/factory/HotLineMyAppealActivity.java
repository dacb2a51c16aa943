/*
 * Shows a refreshable, paged list of the member's posts, built on SmartRecyclerViewLayout, with
 * this activity as its loader. onCreate sets up the list with load-more off and starts a refresh.
 * That refresh calls onLoadMore, which requests the page for Variable.SETTING_USER_ID at an offset
 * taken from the adapter's item count. Subclasses change only the API key and the title through
 * the two protected getters. Rows come from HotLineHotListAdapter.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.HotLineHotListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * The signed-in member's appeals (stem "HotLineMyAppeal", the Mine tab's "My appeals" row): the
 * module's ghl_my_post list, paged by offset, in the rows of the hot posts list, each opening its
 * post page (ModHotLineStyle1Detail1).
 */
public class HotLineMyAppealActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout mRecyclerView;
    private HotLineHotListAdapter mAdapter;

    /** The module API key of the list. */
    protected String getApiKey() {
        return "ghl_my_post";
    }

    /**
     * The action bar title resource, which subclasses override.
     */
    protected int getTitleRes() {
        return R.string.hotline_my_appeals;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set through the overridable getter, so a subclass gets its own title
        // without touching onCreate.
        actionBar.setTitle(getString(getTitleRes()));
        mRecyclerView = new SmartRecyclerViewLayout(mContext);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        mRecyclerView.setPullRefreshEnable(true);
        // Load-more starts off and is switched on only after a page returns rows.
        mRecyclerView.setPullLoadEnable(false);
        mAdapter = new HotLineHotListAdapter(mContext, sign);
        mRecyclerView.setAdapter(mAdapter);
        setContentView(mRecyclerView);
        // Triggers the first load, a refresh that ends up in onLoadMore with isRefresh true.
        mRecyclerView.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener listener, final boolean isRefresh) {
        // The offset is the number of rows already shown. A refresh asks for offset 0; with 20
        // rows shown, the next page asks for offset=20.
        String url = ConfigureUtils.getUrl(api_data, getApiKey()) + "&user_id=" + Variable.SETTING_USER_ID
                + "&offset=" + (isRefresh ? 0 : mAdapter.getAdapterItemCount());
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation is treated as an empty page, so the list logic
                // below still runs.
                ArrayList<HotLineDataBean> list = ValidateHelper.isHogeValidData(mContext, response, false)
                        ? HotLineJsonParse.getModuleListData(response) : new ArrayList<HotLineDataBean>();
                // A refresh drops the old rows before appending. An empty load-more page only
                // raises the "no more data" toast.
                if (isRefresh) {
                    mAdapter.clearData();
                } else if (list.isEmpty()) {
                    CustomToast.showToast(mContext, getString(R.string.no_more_data), 0);
                }
                mAdapter.appendData(list);
                // Load-more stays on only while the last page returned rows, so an empty refresh
                // also turns it off.
                listener.setPullLoadEnable(!list.isEmpty());
                listener.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the refresh spinner is stopped, but the rows already shown stay. The
                // toast appears only when the device is offline.
                mRecyclerView.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, getString(R.string.error_connection), 100);
                }
            }
        });
    }
}
