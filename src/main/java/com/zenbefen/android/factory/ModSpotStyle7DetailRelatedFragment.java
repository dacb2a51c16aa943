/*
 * Shows a two-column grid of entries related to one detail item, fetched page by page from the
 * module's "related_video" API with detailId sent as relationid. getContentView builds the list
 * once through initViews and registers this fragment as its load listener, so refresh and
 * load-more gestures both arrive in onLoadMore. updateVideoList swaps in a new detail id and
 * reloads from offset zero once the list exists. On refresh the first page is shown at once from
 * the fdb cache, keyed by the exact request URL, and is then replaced by the network result, which
 * is saved back under that URL.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.Spot7RelatedListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModSpotStyle7DetailRelatedFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout recyclerViewLayout;
    private Spot7RelatedListAdapter adapter;
    private String detailId; //用来请求相关专题

    /**
     * Stores sign in the arguments so that getModuleData can read it back later and look up this
     * module's configuration.
     */
    public static ModSpotStyle7DetailRelatedFragment newInstance(String sign) {

        ModSpotStyle7DetailRelatedFragment fragment = new ModSpotStyle7DetailRelatedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only reloads once initViews has created the list and adapter; before that the id is just
     * stored, and the next load uses it.
     */
    public void updateVideoList(String detailId) {
        this.detailId = detailId;
        if (recyclerViewLayout != null && adapter != null) {
            onLoadMore(recyclerViewLayout, true);
        }
    }

    @Override
    protected void getModuleData() {
        // Resolves the module configuration from sign and extracts its "api" map, which onLoadMore
        // uses to build the request URL; api_data stays null when no module configuration is
        // found.
        Bundle arguments = getArguments();

        if (arguments == null) {
            getActivity().finish();
        }

        sign = arguments.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The list is built only once, so a recreated view reuses the same layout and the items
        // already loaded. It must be detached from its previous parent because an Android View can
        // have only one parent, and adding it again would throw IllegalStateException.
        if (mContentView == null) {
            initViews();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerViewLayout.setLayoutManager(layoutManager);
        // Gives 10dp of padding around the grid, while the decoration adds 10dp of spacing between
        // cells.
        int dip10 = Util.dip2px(10);
        recyclerViewLayout.setPadding(dip10, dip10, dip10, dip10);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(Util.toDip(10), Util.toDip(10));
        recyclerViewLayout.getRecyclerview().addItemDecoration(itemDecoration);
        recyclerViewLayout.getRecyclerview().setHasFixedSize(true);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        adapter = new Spot7RelatedListAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Routes the layout's refresh and load-more callbacks to onLoadMore in this fragment.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
        mContentView = recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The list is embedded in a detail screen, so this fragment shows no action bar of its
        // own.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh always starts from zero, and load-more continues after what is already shown.
        // For example, with 20 items displayed the request is offset=20&count=20, which asks for
        // items 20 to 39.
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        // The full URL is also the cache key in fdb, so only a URL with the same detail id and
        // offset 0 finds a cached first page.
        final String finalUrl = ConfigureUtils.getUrl(api_data, "related_video") + "&bundle_id=livmedia&relationid=" + detailId + "&offset=" + offset + "&count=" + 20;
        // Shows the cached first page right away, so the grid is not blank while the request runs;
        // the success handler clears it again before appending fresh data.
        if (isRefresh) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, finalUrl);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> spotList = SpotJsonUtil.getSpotList(data);
                    if (spotList != null && spotList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(spotList);
                        if (adapter.getAdapterItemCount() > 0) {
                            recyclerViewLayout.showData(true);
                        }
                    }
                }
            }
        }
        mDataRequestUtil.request(finalUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response on refresh clears the grid and shows the empty state. On
                // load-more it only shows the no-more-data toast and keeps the items already
                // loaded.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    if (isRefresh) {
                        adapter.clearData();
                        recyclerLayout.showEmpty();
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    return;
                }
                // Only refresh responses are cached, and clearing here removes the cached items
                // shown earlier so they are not duplicated.
                if (isRefresh) {
                    Util.save(fdb, DBListBean.class, response, finalUrl);
                    adapter.clearData();
                }

                ArrayList<SpotBean> spotList = SpotJsonUtil.getSpotList(response);
                if (spotList != null && spotList.size() > 0) {
                    adapter.appendData(spotList);
                    // Load-more stays enabled only when this batch reaches Variable.DEFAULT_COUNT;
                    // a shorter batch is taken as the last page.
                    recyclerLayout.setPullLoadEnable(spotList.size() >= Variable.DEFAULT_COUNT);
                } else {
                    // A valid but empty first page shows the no-data state and returns before
                    // showData(true) runs.
                    if (isRefresh) {
                        adapter.clearData();
                        recyclerLayout.showData(false);
                        return;
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        recyclerLayout.setPullLoadEnable(false);
                    }
                }
                recyclerLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On failure the cached items already on screen are kept; the failure view appears
                // only when a refresh leaves the grid empty. The connection toast appears only
                // when the device is offline.
                if (isRefresh) {
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerLayout.showFailure();
                    }
                }
                recyclerLayout.stopRefresh();
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.error_connection), 100);
                }
            }
        });

    }
}
