/*
 * Lists the signed-in member's contributions from the contribute_show_self endpoint, page by page.
 * The action bar title comes from the module's right-button title, with a fixed fallback; the list
 * runs its first refresh right after setup, and each response replaces the adapter's rows on
 * refresh or extends them on load-more.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ContributeStyle6Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.constants.ContributeModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.parse.ContributeJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * The signed-in member's contributions (the contribute home's right button): the rows of
 * "contribute_show_self", paged by offset, each opening its detail.
 */
public class ModContributeStyle6MineActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout mListViewLayout;
    private ContributeStyle6Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument is the title used when module_data has no rightButtonTitle.
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, ContributeModuleData.rightButtonTitle, "我的报料"));
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
        mAdapter = new ContributeStyle6Adapter(mContext, sign, getClass().getName());
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        setContentView(mListViewLayout);
        mListViewLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // Example: with 20 rows shown, the next request asks from offset 20; a refresh always asks
        // from 0.
        int offset = isRefresh ? 0 : mAdapter.getCount();
        // count is DEFAULT_COUNT, the same number the page-size check below compares against.
        String url = ConfigureUtils.getUrl(api_data, "contribute_show_self") + "&offset=" + offset
                + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        return;
                    }
                    // A null parse result becomes an empty list, so on refresh an unreadable page
                    // empties the list instead of leaving the old rows.
                    ArrayList<ContributeBean> list = ContributeJsonUtil.getSubmitList(result);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (isRefresh) {
                        mAdapter.clearData();
                    }
                    mAdapter.appendData(list);
                    // A short page turns pull-load off; an empty load-more does only that, with no
                    // toast.
                    mListViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    // In finally, so the list always leaves its loading state after a response,
                    // valid or not.
                    mListViewLayout.showData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // The failure goes both to the list view that asked for the load and to the user.
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }
}
