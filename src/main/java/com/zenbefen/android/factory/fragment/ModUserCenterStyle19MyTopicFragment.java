/*
 * Loads pages of 20 through mDataRequestUtil into a User19UserTrendsAdapter inside a
 * SmartRecyclerViewLayout, which calls onLoadMore for both pull-to-refresh and load-more; the
 * first load starts as soon as the view is built. Each response is merged into the adapter and
 * then decides whether more can be loaded and whether the list, an empty view or a failure view is
 * shown.
 */
package com.zenbefen.android.factory.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.adapter.User19UserTrendsAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * "My topics": the signed-in user's posts, notices, activities and replies as a timeline
 * (api_map "userInfo/myTopic", paged by offset), shown with the trends rows.
 */
public class ModUserCenterStyle19MyTopicFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private static final int PAGE_SIZE = 20;

    private SmartRecyclerViewLayout recyclerLayout;
    private User19UserTrendsAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.user19_mytopic_layout, null);
        recyclerLayout = (SmartRecyclerViewLayout) view.findViewById(R.id.rv_user19_my_topic);
        adapter = new User19UserTrendsAdapter(mContext, module_data);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setSmartRecycleDataLoadListener(this);
        recyclerLayout.startRefresh();
        return view;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (actionBar != null) {
            actionBar.setTitle("我的话题");
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener listener, final boolean isRefresh) {
        // Offset is the number of rows already held, or 0 on refresh; with 20 rows loaded the next
        // request asks for offset=20&count=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/myTopic") + "&offset=" + offset
                + "&count=" + PAGE_SIZE;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                List<User19TrendsBean> list = null;
                try {
                    // Only a body that starts with '[' after trimming is parsed; anything else, or
                    // a parse failure, counts as no rows.
                    if (!TextUtils.isEmpty(result) && result.trim().startsWith("[")) {
                        list = JSON.parseArray(result, User19TrendsBean.class);
                    }
                } catch (Exception e) {
                    list = null;
                }
                // A refresh clears the old rows even when the new response has none, so an empty
                // answer shows the empty view.
                if (isRefresh) {
                    adapter.clearData();
                }
                if (list != null && list.size() > 0) {
                    adapter.appendData(new ArrayList<>(list));
                }
                // More is offered only after a full page: 20 rows keep load-more on, while 7 rows
                // or an unparsed answer turn it off.
                listener.setPullLoadEnable(list != null && list.size() >= PAGE_SIZE);
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showEmpty();
                } else {
                    listener.showData(isRefresh);
                }
                recyclerLayout.stopRefresh();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On failure the rows already loaded stay; the failure view appears only when
                // there is nothing to show.
                if (adapter.getAdapterItemCount() == 0) {
                    recyclerLayout.showFailure();
                } else {
                    listener.showData(isRefresh);
                }
                recyclerLayout.stopRefresh();
            }
        });
    }
}
