/*
 * Lists the boards of one forum column in a ListViewLayout, with this fragment as its loader.
 * onLoadMore requests bbs_forum_index for the static column_id. It first shows any cached response
 * when the list is empty, then replaces the rows with the fresh result and caches it under the
 * URL. A tapped row opens its outlink, drills into a child column in place, or opens the board
 * page. ForumAdapter draws each row with an icon, a title and a topic count.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * All boards of one forum column ("bbs_forum_index", fid = column_id; "" = the top level).
 * A board with fid "0" is itself a column and opens its boards here; a board with an outlink
 * opens the link; any other opens ModCommunityStyle1ForumDetail1. The life page's board grid sets
 * column_id before it shows this page inside itself (argument "embedded": no own action bar).
 */
public class ModCommunityStyle1ForumFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Static, so its value is shared by every instance and survives the fragment. Drilling into a
     * column changes it for later instances as well.
     */
    public static String column_id = "";

    private ListViewLayout mListViewLayout;
    private ForumAdapter mAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        mListViewLayout.setBackgroundColor(Color.WHITE);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
        mAdapter = new ForumAdapter(mContext);
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        // All boards come in a single response, so load-more is turned off.
        mListViewLayout.getListView().setPullLoadEnable(false);
        mListViewLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition can return rows other than boards, such as the list's headers,
                // so only CommunityBBSBean rows react.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof CommunityBBSBean) {
                    openBoard((CommunityBBSBean) item);
                }
            }
        });
        mListViewLayout.firstLoad();
        return mListViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Embedded pages hide the action bar. Otherwise, a "title" argument replaces the title.
        if (getArguments() != null && getArguments().getBoolean("embedded")) {
            // shown inside the community home, under its action bar
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        } else if (getArguments() != null && getArguments().getString("title") != null) {
            actionBar.setTitle(getArguments().getString("title"));
        }
    }

    private void openBoard(CommunityBBSBean bean) {
        // The outlink flag is checked first, ahead of the fid test. A flagged board with an empty
        // link does nothing.
        if (TextUtils.equals("1", bean.getIs_open_outlink())) {
            if (!TextUtils.isEmpty(bean.getOutLink())) {
                Go2Util.goTo(mContext, "", bean.getOutLink(), "", null);
            }
        } else if (TextUtils.equals("0", bean.getFid())) {
            // Drilling down: the column changes, the rows are cleared, and the same list reloads
            // with the new fid.
            column_id = bean.getId();
            mAdapter.clearData();
            onLoadMore(mListViewLayout, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", bean.getId());
            // The page name is joined from this fragment's sign and
            // "ModCommunityStyle1ForumDetail1"; the board id travels as "id".
            Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
        }
    }

    @Override
    public void onLoadMore(final DataListView listView, boolean isRefresh) {
        // For example, column_id "12" asks for &fid=12. An empty or null column_id asks for &fid=,
        // the top level.
        final String url = ConfigureUtils.getUrl(api_data, CommunityApi.BBS_FORUM_INDEX) + "&fid=" + (column_id == null ? "" : column_id);
        DBListBean listBean = Util.find(fdb, DBListBean.class, url);
        // The cache fills the list only while it is empty. The network result below replaces those
        // rows anyway.
        if (listBean != null && mAdapter.getCount() == 0) {
            mAdapter.appendData(CommunityJsonParse.getModuleHeaderList(listBean.getData()));
            mListViewLayout.showData(true);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The finally block ends the loading state even when validation returns early.
                try {
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        return;
                    }
                    // The raw response is cached under its URL, the same key that is looked up
                    // before the request.
                    Util.save(fdb, DBListBean.class, result, url);
                    ArrayList<CommunityBBSBean> boards = CommunityJsonParse.getModuleHeaderList(result);
                    // Rows are replaced, not appended, on both refresh and load, because each
                    // response holds the whole column.
                    mAdapter.clearData();
                    if (boards != null) {
                        mAdapter.appendData(boards);
                    }
                } finally {
                    mListViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // The rows already shown stay, and the failure state is set on the list.
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }

    /**
     * One board per row: icon, name and number of topics.
     */
    private static class ForumAdapter extends DataListAdapter {
        private final Context context;

        ForumAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.community_forum_list_item, parent, false);
            }
            // Assumes every item is a CommunityBBSBean, which holds because onLoadMore appends
            // only boards.
            CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
            ((TextView) view.findViewById(R.id.community_forum_item_title)).setText(bean.getTitle());
            Object postNum = bean.getAll_post_num();
            ((TextView) view.findViewById(R.id.community_forum_item_brief)).setText((postNum == null ? "0" : postNum) + "个话题");
            ImageView icon = view.findViewById(R.id.community_forum_item_icon);
            // A recycled row with no picture has its icon cleared, so it does not keep another
            // board's image.
            if (bean.getPicUrl() != null && !TextUtils.isEmpty(bean.getPicUrl().url)) {
                ImageLoaderUtil.loadingImg(context, bean.getPicUrl().url, icon, ImageLoaderUtil.loading_400);
            } else {
                icon.setImageDrawable(null);
            }
            return view;
        }
    }
}
