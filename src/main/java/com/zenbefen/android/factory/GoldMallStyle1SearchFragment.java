/*
 * Shows a paged, pull-to-refresh list of goods for one node, narrowed by a search key and optional
 * filter choices. doSearch and doFilter each rebuild filterParams from nodeId and the current key;
 * doFilter also adds a map of the chosen options and times. Both then trigger a refresh through
 * onLoadMore. onLoadMore adds an offset and filterParams to the goods-list URL, so filterParams is
 * the state these three methods share.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1SearchAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.GoodsInfoBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.view.filter.FilterOptionBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;

public class GoldMallStyle1SearchFragment extends BaseFragment implements RecyclerDataLoadListener {
    private RecyclerViewLayout searchListLayout;


    private String currentSearchKey;
    private String nodeId;
    /**
     * Query text appended after the offset; it starts empty, so a load before any search or filter
     * sends only the offset.
     */
    private String filterParams = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            nodeId = getArguments().getString("goldmall_nodeId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The content view is built once and reused; removing it from any former parent lets the
        // same view be returned when the fragment's view is recreated, since a view can have only
        // one parent.
        if (mContentView == null) {
            searchListLayout = new RecyclerViewLayout(mContext);
            initListView();
            mContentView = searchListLayout;
        }

        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    public void doSearch(String searchKey) {
        // TextUtils.equals treats two nulls as equal, so repeating the same key, or null after
        // null, makes no request.
        if (TextUtils.equals(searchKey, currentSearchKey)) {
            return;
        }
        this.currentSearchKey = searchKey;
        // The key is stored even before the list exists, but the request is made only once the
        // layout has been created.
        if (searchListLayout != null) {
            searchListLayout.showLoading();
            filterParams = ModGoldMallDataUtil.getFilterParams(
                    nodeId
                    , currentSearchKey);
            onLoadMore(searchListLayout, true);
        }
    }


    public void doFilter(ArrayList<FilterGroupBean> filterGroupList, String start_time, String end_time) {
        if(filterGroupList==null){
            return;
        }
        searchListLayout.showLoading();

        HashMap<String, String> queryMap=new HashMap<>();
        // Each group with checked options becomes one query entry, mapping the group id to
        // comma-joined option ids; options with ids 3 and 7 give "3,7". Groups whose checked list
        // is null are left out, and an empty checked list gives an empty value.
        for (FilterGroupBean filterGroupBean : filterGroupList) {
            if (filterGroupBean.getCheckOption() != null) {
                StringBuilder optionIds=new StringBuilder();
                for (int i = 0; i < filterGroupBean.getCheckOption().size(); i++) {
                        optionIds.append(filterGroupBean.getCheckOption().get(i).getId());
                        if(i<filterGroupBean.getCheckOption().size()-1){
                            optionIds.append(",");
                        }
                }
                queryMap.put(filterGroupBean.getId(), optionIds.toString());
            }
        }

        // Times are added only when non-empty, so blank dates never reach the query.
        if(!Util.isEmpty(start_time)){
            queryMap.put("start_time",start_time);
        }
        if(!Util.isEmpty(end_time)){
            queryMap.put("end_time",end_time);
        }

        // The current search key is passed along, so the filters narrow the present search.
        filterParams = ModGoldMallDataUtil.getFilterParams(
                nodeId
                , currentSearchKey, queryMap);
        onLoadMore(searchListLayout, true);

    }

    private void initListView() {
        searchListLayout.setListLoadCall(this);
        ModGoldMallStyle1SearchAdapter adapter = new ModGoldMallStyle1SearchAdapter(mContext, module_data.get("uniqueid"));
        searchListLayout.setAdapter(adapter);
        searchListLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        searchListLayout.setPullLoadEnable(true);
        searchListLayout.setPullRefreshEnable(true);
        // The empty state shows until the first search or filter loads data.
        searchListLayout.showEmpty();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        final ModGoldMallStyle1SearchAdapter adapter = (ModGoldMallStyle1SearchAdapter) recyclerLayout.getAdapter();

        if (adapter == null) {
            return;
        }
        // A refresh starts at offset 0, while a load-more continues from the number of items
        // already shown; for example, 20 items give offset 20.
        int offset = 0;

        if (!isRefresh) {
            offset = adapter.getItemCount();
        }

        String url = ConfigureUtils.getUrl(api_data, "goldMall_goodsList") + "&offset=" + offset + filterParams;

        ModGoldMallDataUtil.getDataFromNet(mContext, url, new ModGoldMallDataUtil.GoldMallListener() {
            @Override
            public void success(String result) {
                try {
                    if (ValidateHelper.isValidData(mActivity, result, false)) {
                        ArrayList<GoodsInfoBean> newList = JsonUtil.getJsonList(result, GoodsInfoBean.class);

                        // An empty page clears the list on refresh; on load-more it only reports
                        // that there is no more data.
                        if (newList.size() == 0) {

                            if (isRefresh) {
                                adapter.clearData();

                            } else {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {

                            if (isRefresh) {
                                adapter.clearData();

                            }
                            adapter.appendData(newList);

                        }

                        // Loading more stays enabled only when the page returned at least 10
                        // items: 10 items keep it on, and 7 turn it off.
                        recyclerLayout.setPullLoadEnable(newList.size() >= 10);
                        return;
                    }

                    // Invalid data also clears the list on refresh; on load-more it shows the
                    // toast and stops further loading.
                    if (isRefresh) {
                        adapter.clearData();
                    }

                    if (!isRefresh) {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        recyclerLayout.setPullLoadEnable(false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Also runs after the early return above, so the loading state always ends
                    // once a response arrives.
                    recyclerLayout.showData(false);
                }
            }

            @Override
            public void error() {
                // A network error shows the failure state and leaves the current items and
                // settings unchanged.
                recyclerLayout.showFailure();
            }
        });


    }
}
