/*
 * Builds the community home: a list of posts with a four-column grid of boards as its header, both
 * filled first from the local database cache and then from the network. Boards load once when the
 * view is built; posts page through the list's load callback, where a refresh asks from offset 0
 * and a load-more from the number of posts shown. A message with what 0 on the main-thread
 * handler, which the grid adapter is given, hides the list and puts the forum fragment on a child
 * back stack; goBack pops that before leaving the page.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zenbefen.android.factory.adapter.CommunityGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.helpmodule.CommunityHelpItemViewAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * Community home (乡镇论坛): a grid of the top boards ("bbs_forum_index") above the list of posts
 * ("bbs_post_index", paged by offset). The grid's "more" cell, or a board that is a column, opens
 * ModCommunityStyle1ForumFragment with all boards of ModCommunityStyle1ForumFragment.column_id.
 */
@SuppressLint("ValidFragment")
public class ModCommunityStyle1LifeFragment extends BaseSimpleFragment implements DataLoadListener {

    private String title;
    private ListViewLayout mListViewLayout;
    private CommunityHelpItemViewAdapter mAdapter;
    private GridView mBoardGrid;
    /**
     * Backing list shared with the grid adapter; setBoards changes it in place and then notifies,
     * so the adapter must keep this same instance.
     */
    private final List<CommunityBBSBean> boards = new ArrayList<>();
    private CommunityGridAdapter mGridAdapter;

    /**
     * Bound to the main looper, so showForum runs on the UI thread whichever thread sends the
     * message; other what values are ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showForum();
            }
        }
    };

    public ModCommunityStyle1LifeFragment() {
    }

    /**
     * Only this constructor sets title; when the system recreates the fragment it uses the empty
     * one, and initActionBar then keeps the default title.
     */
    public ModCommunityStyle1LifeFragment(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        FrameLayout container = (FrameLayout) inflater.inflate(R.layout.community_life_layout, null);
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        mListViewLayout.setBackgroundColor(Color.WHITE);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));

        // Rows follow from the board count: 9 boards in 4 columns give 3 rows, all measured at
        // full height by ExpandedGridView.
        mBoardGrid = new ExpandedGridView(mContext, null);
        mBoardGrid.setNumColumns(4);
        mBoardGrid.setBackgroundColor(Color.WHITE);
        mGridAdapter = new CommunityGridAdapter(mContext, boards, sign, mHandler);
        mBoardGrid.setAdapter(mGridAdapter);
        mListViewLayout.setHeaderView(mBoardGrid);

        mAdapter = new CommunityHelpItemViewAdapter(mContext, module_data);
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        mListViewLayout.getListView().setPullLoadEnable(true);
        container.addView(mListViewLayout);
        loadBoards();
        mListViewLayout.firstLoad();
        return container;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (title != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * All boards of the chosen column in place of the home list, under this page's action bar;
     * back (action bar) returns to the home list.
     */
    private void showForum() {
        ModCommunityStyle1ForumFragment fragment = new ModCommunityStyle1ForumFragment();
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putBoolean("embedded", true);
        fragment.setArguments(args);
        // The list is hidden rather than removed, so goBack can show it again with its loaded
        // pages still in the adapter.
        mListViewLayout.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the switch go through even after the fragment state has
        // been saved, at the cost of losing it if the activity is then restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.community_life_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void goBack() {
        // While the forum is shown, back only pops it and shows the list again; the page itself
        // closes only when the child back stack is empty.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            mListViewLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.goBack();
    }

    private void loadBoards() {
        // The board URL is also the cache key, so the cached copy read here and the response saved
        // below always belong to the same request.
        final String url = ConfigureUtils.getUrl(api_data, CommunityApi.BBS_FORUM_INDEX);
        DBListBean listBean = Util.find(fdb, DBListBean.class, url);
        if (listBean != null) {
            setBoards(CommunityJsonParse.getModuleHeaderList(listBean.getData()));
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data returns before saving, so the cache keeps the last good response.
                if (!ValidateHelper.isValidData(mActivity, result)) {
                    return;
                }
                Util.save(fdb, DBListBean.class, result, url);
                setBoards(CommunityJsonParse.getModuleHeaderList(result));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
            }
        });
    }

    private void setBoards(List<CommunityBBSBean> list) {
        boards.clear();
        if (list != null) {
            boards.addAll(list);
        }
        // An empty or null list hides the grid, so the list header takes no space.
        mBoardGrid.setVisibility(boards.isEmpty() ? View.GONE : View.VISIBLE);
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // Example: with 20 posts shown, a load-more asks from offset 20; a refresh always asks
        // from 0.
        final int offset = isRefresh ? 0 : mAdapter.getCount();
        final String url = ConfigureUtils.getUrl(api_data, CommunityApi.BBS_POST_INDEX) + "&offset=" + offset
                + "&count=" + Variable.DEFAULT_COUNT;
        // The cache is read only on a refresh of an empty list, that is the first load; its key is
        // the offset-0 URL, the same one the refresh below saves under.
        if (isRefresh && mAdapter.getCount() == 0) {
            DBListBean listBean = Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                ArrayList<CommunityDataBean> cached = JsonUtil.getJsonList(listBean.getData(), CommunityDataBean.class);
                if (cached != null) {
                    mAdapter.appendData(cached);
                }
                // The cached page shows while the network request is still running.
                mListViewLayout.showData(true);
            }
        }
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
                        // Only refresh responses are saved, so the cache always holds page one;
                        // clearing next also drops the cached posts shown at first load.
                        Util.save(fdb, DBListBean.class, result, url);
                        mAdapter.clearData();
                    } else if (posts.isEmpty()) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                    mAdapter.appendData(posts);
                    // A page shorter than DEFAULT_COUNT means the end, so pull-load turns off; a
                    // full page keeps it on, and if the next page is empty the toast above reports
                    // no more data.
                    mListViewLayout.setPullLoadEnable(posts.size() >= Variable.DEFAULT_COUNT);
                } finally {
                    // In finally, so the list leaves its loading state even when the data is
                    // invalid or parsing throws.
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

    /**
     * A grid that is as tall as all its rows, so it can sit in the list header.
     */
    private static class ExpandedGridView extends GridView {
        ExpandedGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top
            // two bits hold the mode; with AT_MOST the grid reports the full height of all its
            // rows instead of scrolling inside the list.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
