/*
 * Builds its list view in code, binds the notice adapter and starts one refresh on open.
 * RecyclerViewLayout hands each refresh to onLoadMore, which fetches the whole list in one request
 * and replaces the adapter's rows. Paging is off, so every load is a full reload rather than a
 * next page.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.Spot7SortNoticeListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

/**
 * The upcoming lives of the live home's "Coming up" bar: the notice list of live_spot_list
 * (show_tailer=1, with the category's "params"), each with its start time and reminder toggle.
 */
public class ModSpotStyle7NoticeActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout listLayout;
    private Spot7SortNoticeListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLayout = new RecyclerViewLayout(mContext);
        adapter = new Spot7SortNoticeListAdapter(mContext, sign, api_data);
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        listLayout.setPullLoadEnable(false);
        setContentView(listLayout);
        // The first load goes through the load listener set just above, so setListLoadCall has to
        // come before this call.
        listLayout.startRefresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.spot7_notice_label));
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh) {
        // "params" is appended verbatim after show_tailer=1, so it must carry its own leading
        // separator; for example "&fid=3" gives ...&show_tailer=1&fid=3. A missing or empty value
        // adds nothing.
        String params = bundle.getString("params");
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=1" + (TextUtils.isEmpty(params) ? "" : params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Clearing before validation means an invalid answer leaves an empty list rather
                // than stale rows, and showData runs either way to end the refresh.
                adapter.clearData();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    adapter.appendData(SpotJsonUtil.getSpotList(response));
                }
                listLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the failure state and leaves whatever rows were already
                // there.
                listLayout.showFailure();
            }
        });
    }
}
