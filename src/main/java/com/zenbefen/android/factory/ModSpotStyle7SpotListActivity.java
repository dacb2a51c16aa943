/*
 * Uses the older ListViewLayout list: firstLoad starts the first load, and each onLoadMore call
 * requests the tuwenol list once. The answer clears and refills the adapter and is reported back
 * to the DataListView that asked. Paging is off, so each load replaces the whole list.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.adapter.SpotIndexAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

/**
 * The live home's menu, shown to members who may open lives: the module's live topics
 * ("tuwenol", with the home's "mxu_params"), those the member manages marked with their status;
 * a topic opens its detail.
 */
public class ModSpotStyle7SpotListActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listLayout;
    private SpotIndexAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLayout = new ListViewLayout(mContext, null);
        adapter = new SpotIndexAdapter(mContext, sign, false);
        listLayout.setAdapter(adapter);
        listLayout.setListLoadCall(this);
        listLayout.setPullLoadEnable(false);
        // Shown when a load ends with no topics.
        listLayout.setEmptyText(getString(R.string.no_data));
        setContentView(listLayout);
        listLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.spot_user_lives));
    }

    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        String params = bundle.getString("mxu_params");
        // "mxu_params" is appended verbatim, so it must bring its own separator; a missing or
        // empty value adds nothing.
        String url = ConfigureUtils.getUrl(api_data, "tuwenol") + (TextUtils.isEmpty(params) ? "" : params);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Clearing before validation means an invalid answer shows the empty text rather
                // than stale topics.
                adapter.clearData();
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    adapter.appendData(SpotJsonUtil.getSpotList(response), false);
                }
                // The result is reported to the view that asked for the load, so the refresh ends
                // whether or not rows were added.
                listView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the old rows stay and the failure state shows.
                listView.showFailure();
            }
        });
    }
}
