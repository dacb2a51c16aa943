/*
 * Fills the search page below the base search bar. InitView puts the history ListView into the
 * base container. Its header holds the hot-search grid and the titles, and its footer is "Clear
 * history". It then loads the saved history and the hot searches. ChangeView switches between that
 * list and a child result fragment. The fragment is created on the first search as either a goods
 * search or a general result list, and later only shown or hidden. Every switch to results
 * searches the trimmed text of the field.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.adapter.SearchHistoryAdapter;
import com.zenbefen.android.factory.adapter.SearchHotAdapter;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Search module page. Under the search bar it shows either the history page (hot searches from
 * "search_hot" and the saved search history, with delete per entry and clear all) or the result
 * list for the searched text ("search_list"; in a gold mall module, which has only
 * "goldMall_goodsList", the mall's goods list). Tapping a history entry or a hot search searches it.
 */
public class ModSearchStyle1Fragment extends SearchStyleBaseFragment<View, Fragment> {

    /**
     * These are all set in InitView; RefrashHistory and ChangeView check them for null before
     * using them.
     */
    private SearchHistoryAdapter mHistoryAdapter;
    private SearchHotAdapter mHotAdapter;
    private View mHotLayout;
    private TextView mClearHistory;

    @Override
    protected void InitView() {
        super.InitView();
        FrameLayout container = (FrameLayout) mContentView.findViewById(R.id.search_fragment_layout);
        ListView historyList = new ListView(mContext);
        historyList.setBackgroundColor(Color.WHITE);

        // header: hot searches in two columns
        LinearLayout hotLayout = new LinearLayout(mContext);
        hotLayout.setOrientation(LinearLayout.VERTICAL);
        // Both titles sit in the hidden header, so the "History" title also appears only once hot
        // searches arrive.
        hotLayout.addView(newTitle("Hot searches"));
        GridView hotGrid = new ExpandedGridView(mContext, null);
        hotGrid.setNumColumns(2);
        mHotAdapter = new SearchHotAdapter(mContext, this);
        hotGrid.setAdapter(mHotAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHotBean bean = (SearchHotBean) mHotAdapter.getItem(position);
                goSearchList(bean.getName());
            }
        });
        hotLayout.addView(hotGrid);
        hotLayout.addView(newTitle("History"));
        hotLayout.setVisibility(View.GONE);
        mHotLayout = hotLayout;
        // Added as not selectable, so the header never counts as a history entry when tapped.
        historyList.addHeaderView(hotLayout, null, false);

        mClearHistory = newTitle("Clear history");
        mClearHistory.setGravity(Gravity.CENTER);
        mClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteHistory();
            }
        });
        // Its visibility is set by RefrashHistory, which shows it only when there is history.
        historyList.addFooterView(mClearHistory, null, false);

        mHistoryAdapter = new SearchHistoryAdapter(mContext, this);
        historyList.setAdapter(mHistoryAdapter);
        container.addView(historyList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The base's mSearchHistoryFragment field holds this list view, and ChangeView shows or
        // hides it.
        mSearchHistoryFragment = historyList;
        // The RefrashHistory override does nothing while mHistoryAdapter is null, so this call is
        // what fills the list once the views exist.
        RefrashHistory();
        loadHotSearch();
    }

    private TextView newTitle(String text) {
        TextView title = new TextView(mContext);
        title.setText(text);
        title.setTextSize(14);
        title.setTextColor(0xFF999999);
        title.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(8));
        return title;
    }

    private void loadHotSearch() {
        String url = ConfigureUtils.getUrl(api_data, "search_hot");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid answer, or a failed request (whose listener is empty), leaves the hot
                // header hidden.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    return;
                }
                ArrayList<SearchHotBean> hots = JsonUtil.getJsonList(result, SearchHotBean.class);
                mHotAdapter.clearData();
                if (hots != null && !hots.isEmpty()) {
                    mHotAdapter.appendData(hots);
                    mHotLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
            }
        });
    }

    @Override
    protected void ChangeView(boolean isHistory) {
        super.ChangeView(isHistory);
        // Before InitView has run there is no list to switch.
        if (mSearchHistoryFragment == null) {
            return;
        }
        if (isHistory) {
            // keyIndex records which page shows: 0 for history, 1 for results.
            keyIndex = 0;
            mSearchHistoryFragment.setVisibility(View.VISIBLE);
            if (mSearchResultFragment != null) {
                // The result fragment is hidden, not removed, so the next search reuses it.
                getChildFragmentManager().beginTransaction().hide(mSearchResultFragment).commitAllowingStateLoss();
            }
            return;
        }
        keyIndex = 1;
        mSearchHistoryFragment.setVisibility(View.GONE);
        String text = search_edittext.getText().toString().trim();
        if (mSearchResultFragment == null) {
            // Created only once, on the first search; its type is fixed by isGoodsSearch at that
            // moment.
            mSearchResultFragment = isGoodsSearch() ? new GoldMallStyle1SearchFragment() : new SearchResultBaseFragment();
            replaceFragment(mSearchResultFragment);
            if (mSearchResultFragment instanceof GoldMallStyle1SearchFragment) {
                // the goods of the node named by the launch data
                mSearchResultFragment.getArguments().putString("goldmall_nodeId", getArguments().getString("goldmall_nodeId"));
            }
            // built now, so the search below loads at once
            getChildFragmentManager().executePendingTransactions();
        } else {
            Util.hideSoftInput(search_edittext);
            getChildFragmentManager().beginTransaction().show(mSearchResultFragment).commitAllowingStateLoss();
        }
        // Each switch to results runs the search, through doSearch for goods and setKeyword for
        // the general list.
        if (mSearchResultFragment instanceof GoldMallStyle1SearchFragment) {
            ((GoldMallStyle1SearchFragment) mSearchResultFragment).doSearch(text);
        } else {
            ((SearchResultBaseFragment) mSearchResultFragment).setKeyword(text);
        }
    }

    /**
     * A module that serves the gold mall's goods (and no general search list) searches goods.
     */
    private boolean isGoodsSearch() {
        // If goldMall_goodsList has a URL and search_list is empty, goods are searched; if both
        // are configured, the general list wins.
        return !TextUtils.isEmpty(ConfigureUtils.getUrl(api_data, "goldMall_goodsList"))
                && TextUtils.isEmpty(ConfigureUtils.getMultiValue(api_data, "search_list", ""));
    }

    @Override
    protected void RefrashHistory() {
        super.RefrashHistory();
        if (mHistoryAdapter == null) {
            return;
        }
        mHistoryAdapter.clearList();
        // A null history shows as empty, and the clear footer appears only when there are entries.
        mHistoryAdapter.appendData(list != null ? list : new ArrayList<SearchHistoryBean>());
        boolean hasHistory = list != null && !list.isEmpty();
        mClearHistory.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
    }

    /**
     * Removes one entry of the search history (delete icon of a history row).
     */
    public void deleteFormHistory(String keyword) {
        DeleteKeyWord(keyword);
    }

    /**
     * A grid as tall as all its rows, so it fits in the list header.
     */
    private static class ExpandedGridView extends GridView {
        ExpandedGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top
            // two bits hold the mode. AT_MOST with it makes the grid measure all of its rows
            // instead of scrolling.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
