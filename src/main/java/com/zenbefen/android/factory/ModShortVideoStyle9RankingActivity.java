/*
 * Shows a paged ranking list of short videos from the server, with pull-to-refresh and load-more.
 * onCreate builds the RecyclerViewLayout and its adapter, registers this activity as its load
 * listener and starts a refresh. Refresh and load-more requests arrive through onLoadMore, which
 * passes the layout's adapter to loadDataFromServer. The adapter's item count serves as the paging
 * offset, and each response either replaces or extends the list.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.adapter.ShortVideo9RankAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ShortVideo9JsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModShortVideoStyle9RankingActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private static final String TAG = "ModShortVideoStyle9RankingActivity";
    private RecyclerViewLayout mRecyclerViewLayout;
    private ShortVideo9RankAdapter adapter;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.short_video9_ranking_activity);
        mContext = this;
        initView();
        // initView must run first because it assigns mRecyclerViewLayout, which initListener
        // dereferences.
        initListener();
        initData();
    }

    private void initView() {
        mRecyclerViewLayout = findViewById(R.id.short_video9_ranking_rvl);
        mRecyclerViewLayout.setPullLoadEnable(true);//设置是否支持加载更多
        mRecyclerViewLayout.setPullRefreshEnable(true);//设置是否支持下拉刷新
        adapter = new ShortVideo9RankAdapter(mContext, sign);
        mRecyclerViewLayout.setAdapter(adapter);
    }

    private void initListener() {
        mRecyclerViewLayout.setListLoadCall(this);
    }

    private void initData() {
        mRecyclerViewLayout.startRefresh();
    }

    private void loadDataFromServer(final ShortVideo9RankAdapter adapter, final boolean isRefresh) {
        // A refresh always asks from the start; load-more continues after what is shown, e.g. 20
        // rows on screen gives offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getItemCount();
        }
        // Paging is added as a query suffix, e.g. "...&offset=20", so the configured URL is
        // expected to already carry a query string.
        String url = ConfigureUtils.getUrl(api_data, "video_click_list") + "&offset=" + offset;

        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // For an invalid response, a refresh empties the list, while load-more shows a
                // toast and turns paging off so no further load-more requests are made.
                if (!ValidateHelper.isValidData(mActivity, response, false)) {
                    if (isRefresh) {
                        adapter.clearData();
                    } else {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        mRecyclerViewLayout.setPullLoadEnable(false);
                    }
                    LogUtil.e(TAG, "get response is invalid data");
                    mRecyclerViewLayout.showData(false);
                    return;
                } else {
                    LogUtil.i(TAG, "request success");
                    ArrayList<ShortVideo9Bean> beans = ShortVideo9JsonUtil.getShortVideoList(response);
                    // An empty but valid page leaves load-more enabled, unlike the
                    // invalid-response branch.
                    if (beans.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        } else {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        }
                    } else {
                        // Clearing just before appending makes a refresh replace the old rows
                        // instead of stacking on them.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(beans);
                    }
                    // Every success path ends with showData(false), so the layout leaves its
                    // loading state even when nothing was added.
                    mRecyclerViewLayout.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String responseMsg) {
                LogUtil.i(TAG, "request failed");
                // Failure leaves the adapter's current data untouched and only switches the layout
                // to its failure view.
                mRecyclerViewLayout.showFailure();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.short_video_rank));
    }

    @Override
    public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
        // The adapter comes from the listener rather than the field, and a null adapter skips the
        // request because there is nothing to load into.
        ShortVideo9RankAdapter adapter = (ShortVideo9RankAdapter) listener.getAdapter();
        if (adapter == null) return;
        LogUtil.i(TAG, "onLoadMore callback and isRefresh " + isRefresh);
        loadDataFromServer(adapter, isRefresh);
    }
}
