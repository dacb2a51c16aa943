/*
 * Runs keyword searches and shows the found contents page by page in a list inside the host search
 * page. The host calls setKeyword. If the list already exists the search restarts from offset 0;
 * otherwise getContentView starts the first load when a keyword is set. ListViewLayout calls
 * onLoadMore for refreshes and further pages. Each answer is compared with the keyword that was
 * current when its request was sent, so a result for an older search never reaches the adapter.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Result list of a search page: the contents found for the keyword ("search_list" of the module,
 * parameter key, paged by offset); a tap opens the content like the list rows do. It lives inside
 * the search page, under that page's search bar, so it shows no action bar of its own.
 */
public class SearchResultBaseFragment extends BaseSimpleFragment implements DataLoadListener {

    protected ListViewLayout mListViewLayout;
    protected ResultAdapter mAdapter;
    /**
     * Never null, since setKeyword turns null into "". An empty keyword means nothing is loaded
     * yet.
     */
    protected String keyword = "";

    /**
     * Shows the results for keyword; before the view exists the search starts when it is built.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        if (mListViewLayout != null) {
            // Old results are cleared and the request layout is shown while the new search runs.
            // onLoadMore is called directly as a refresh, so it starts at offset 0.
            mAdapter.clearData();
            mListViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
            onLoadMore(mListViewLayout, true);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        mListViewLayout.setBackgroundColor(Color.WHITE);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
        mAdapter = new ResultAdapter(mContext);
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        mListViewLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof NewsBean) {
                    openContent((NewsBean) item);
                }
            }
        });
        // With no keyword yet, the list stays empty until setKeyword triggers a search.
        if (!TextUtils.isEmpty(keyword)) {
            mListViewLayout.firstLoad();
        }
        return mListViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    protected void openContent(NewsBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("title", bean.getTitle());
        map.put("content_fromid", bean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        // The route is built from the content's module id, with title and content_fromid as
        // parameters. The outlink and the id in the bundle go along with it.
        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
    }

    protected String getSearchUrl(int offset) {
        String key;
        try {
            // The keyword is URL-encoded as UTF-8, so "a b" becomes "a+b". Java always supports
            // UTF-8, so the raw-keyword fallback is not reached in practice.
            key = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            key = keyword;
        }
        // For example, offset 20 gives "...&key=a+b&offset=20&count=" followed by DEFAULT_COUNT.
        return ConfigureUtils.getUrl(api_data, "search_list") + "&key=" + key + "&offset=" + offset
                + "&count=" + Variable.DEFAULT_COUNT;
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // The keyword is captured when the request is sent and compared again when the answer
        // arrives.
        final String searched = keyword;
        // A refresh starts at 0; a further page starts at the number of rows already held, so 20
        // rows give offset 20.
        String url = getSearchUrl(isRefresh ? 0 : mAdapter.getCount());
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // an answer for an older keyword is dropped
                if (!TextUtils.equals(searched, keyword)) {
                    return;
                }
                try {
                    // On an invalid answer, a refresh empties the list while a further page keeps
                    // what is shown.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        if (isRefresh) {
                            mAdapter.clearData();
                        }
                        return;
                    }
                    ArrayList<NewsBean> list = MixMediaJsonParse.getNewsBeanList(result);
                    if (isRefresh) {
                        mAdapter.clearData();
                    } else if (list.isEmpty()) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                    mAdapter.appendData(list);
                    // A page shorter than DEFAULT_COUNT counts as the last one, so loading more is
                    // turned off. A full page keeps it on.
                    mListViewLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    // showData runs even when parsing throws, so the list always leaves its
                    // loading state.
                    mListViewLayout.showData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // A failed request shows the failure state and the error message; the rows already
                // held stay.
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }

    /**
     * One found content per row: title, and the column it belongs to.
     */
    protected static class ResultAdapter extends DataListAdapter {
        /**
         * Kept only to inflate the row layout.
         */
        private final Context context;

        ResultAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a reused view is filled again in full, including the info
            // line's visibility. A column name hidden on an earlier row therefore does not carry
            // over.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_result_list_item, parent, false);
            }
            // Items are cast to NewsBean; this fragment only ever appends NewsBean lists.
            NewsBean bean = (NewsBean) items.get(position);
            ((TextView) view.findViewById(R.id.search_result_item_title)).setText(bean.getTitle());
            TextView info = view.findViewById(R.id.search_result_item_info);
            info.setText(bean.getColumn_name());
            info.setVisibility(TextUtils.isEmpty(bean.getColumn_name()) ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
