/*
 * Builds a ListViewLayout in code and binds a VoteListAdapter carrying the category title and the
 * module data. It starts with firstLoad. Each onLoadMore fetches the category's vote list in one
 * request and replaces the rows through the DataListView it was given. Paging is off, so every
 * load is a full reload.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.VoteListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * The votes of a category (stem "ModVoteStyle1List", opened from the vote home's categories with
 * "id" and "title"): vote_list of that node, as VoteListAdapter cards that open
 * ModVoteStyle1Detail.
 */
public class ModVoteStyle1ListActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listViewLayout = new ListViewLayout(mContext, null);
        VoteListAdapter adapter = new VoteListAdapter(mContext, bundle.getString("title"), sign);
        adapter.setModuleData(module_data);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.getListView().setPullLoadEnable(false);
        setContentView(listViewLayout);
        listViewLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The same "title" the adapter received, so the bar and the cards name the same category.
        actionBar.setTitle(bundle.getString("title"));
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // The opener's "id" is sent as the category's node_id.
        params.put("node_id", bundle.getString("id"));
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "vote_list", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // An invalid answer returns early, but the finally block still runs, so the
                    // refresh ends with the old rows left in place.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        return;
                    }
                    DataListAdapter adapter = xListLayout.getAdapter();
                    adapter.clearData();
                    adapter.appendData(VoteJsonUtil.getVoteList(result));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                xListLayout.showFailure();
                // Unlike an invalid answer, a network error both ends the load as failed and shows
                // the error message.
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
