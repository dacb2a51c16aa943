/*
 * Lists one member's posts, the member being chosen by the user_id in the launch bundle. The list
 * starts its first refresh right after it becomes the content view, and each response replaces or
 * extends the adapter. The action bar title comes from the first post of a refreshed page, so it
 * stays at its default when the member has no posts.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.helpmodule.CommunityHelpItemViewAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * A member's community home page (CommunityStyle1Util.goToHomePage with the member's "user_id"):
 * the member's posts from "bbs_otherhome_index", paged by offset, titled with the member's name.
 */
public class ModCommunityStyle1UserHomeActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout mListViewLayout;
    private CommunityHelpItemViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        mListViewLayout.setBackgroundColor(Color.WHITE);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
        mAdapter = new CommunityHelpItemViewAdapter(mContext, module_data);
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        setContentView(mListViewLayout);
        // firstLoad comes last, once the adapter and the load callback are in place.
        mListViewLayout.firstLoad();
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // Example: with 20 posts shown, a load-more asks from offset 20; a refresh always asks
        // from 0.
        int offset = isRefresh ? 0 : mAdapter.getCount();
        // user_id is read from the same bundle on every request, so all pages ask for the same
        // member.
        String url = ConfigureUtils.getUrl(api_data, CommunityApi.BBS_OTHERHOME_INDEX) + "&user_id=" + bundle.getString("user_id")
                + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        return;
                    }
                    ArrayList<CommunityDataBean> posts = JsonUtil.getJsonList(result, CommunityDataBean.class);
                    if (posts == null) {
                        posts = new ArrayList<>();
                    }
                    if (isRefresh) {
                        mAdapter.clearData();
                        // The first post's username titles the page; an empty first page leaves
                        // the title as it was.
                        if (!posts.isEmpty()) {
                            actionBar.setTitle(posts.get(0).getUsername());
                        }
                    }
                    mAdapter.appendData(posts);
                    // Fewer than DEFAULT_COUNT posts marks the last page, so pull-load turns off;
                    // an empty load-more shows no toast here.
                    mListViewLayout.setPullLoadEnable(posts.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    // Runs even on invalid data, so the list always leaves its loading state after
                    // a response.
                    mListViewLayout.showData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }
}
