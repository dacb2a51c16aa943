/*
 * Shows a ranked list of departments, fetched page by page from the "ghl_forum_rank" API. Each
 * onStart triggers a refresh through onLoadMore, which builds an offset/count URL, parses the
 * response into HotLineDepartmentBean items and either replaces or extends the rows held by the
 * inner ReportAdapter. The adapter gives each row its 1-based rank, colours the first three rows
 * red and shows the header block only on the first row. It hides one rate column depending on the
 * showType extra read in onCreate. Tapping a row opens either the bean's outside link or a
 * department detail route built from its id.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class HotLineBlackListActivity extends BaseSimpleActivity implements DataLoadListener {

    private ListViewLayout listViewLayout;
    private View mContentView;
    private ReportAdapter recordAdapter;
    /**
     * Read once in onCreate and checked on every bind: "1" hides the reply-rate column, "2" hides
     * the satisfaction-rate column, and null or any other value shows both.
     */
    private String showType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        setContentView(mContentView);
        // initBaseViews runs before initViews, which hides mRequestLayout and
        // mLoadingFailureLayout and adds the list to mContentView.
        initBaseViews();
        initViews();
        // Default title, kept when there is no bundle or its "title" entry is null or empty.
        String title = "红黑榜";
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("title"))) {
            title = bundle.getString("title");
        }
        // Read after the adapter exists, which is fine because getView only looks at showType when
        // rows are bound.
        showType = bundle != null ? bundle.getString("showType") : null;
        actionBar.setTitle(title);
    }

    private void initViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0.0f), Util.toDip(0.0f), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1.0f));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        recordAdapter = new ReportAdapter();
        listViewLayout.setAdapter(recordAdapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        listViewLayout.setEmptyTextColor("#999999");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
        // Pull-to-load starts off; the success handler turns it on only after a full page arrives.
        // The list is then inserted as child 0 of the content view, so it sits first in that
        // ViewGroup's child order.
        listViewLayout.getListView().setPullLoadEnable(false);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen always reloads from offset 0.
        onLoadMore(listViewLayout, true);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        String url;
        if (isRefresh) {
            // A refresh always asks for the first page: offset 0, count DEFAULT_COUNT.
            url = ConfigureUtils.getUrl(api_data, "ghl_forum_rank") + "&offset=0&count=" + Variable.DEFAULT_COUNT;
        } else {
            // The next offset is the number of rows already shown. For example, with 20 rows
            // loaded and DEFAULT_COUNT at 20, the URL ends "&offset=20&count=20".
            int offset = xListLayout.getAdapter().getCount();
            url = ConfigureUtils.getUrl(api_data, "ghl_forum_rank") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (ValidateHelper.isValidData(mActivity, response, false)) {
                        ArrayList<HotLineDepartmentBean> items = HotLineJsonParse.getBBSBeanList(response);
                        if (items != null && items.size() != 0) {
                            // Old rows are cleared only once a refresh has returned items, so they
                            // are replaced in one step rather than emptied before the request.
                            if (isRefresh) {
                                recordAdapter.clearData();
                                xListLayout.updateRefreshTime();
                                xListLayout.setRefreshTime("" + System.currentTimeMillis());
                            }
                            recordAdapter.appendData(items);
                            // A full page means more may exist. With DEFAULT_COUNT at 20, a page
                            // of 20 enables pull-to-load and a page of 15 disables it.
                            xListLayout.setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT ? true : false);
                        } else {
                            // An empty page on load-more means the end was reached, so a toast is
                            // shown. An empty page on refresh clears the list so the empty-state
                            // text and image appear.
                            if (!isRefresh) {
                                showToast(Util.getString(R.string.no_more_data), 0);
                            } else {
                                recordAdapter.clearData();
                            }
                            xListLayout.setPullLoadEnable(false);
                        }
                    } else {
                        xListLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every success callback, even when parsing throws, so the list
                    // leaves its loading state; it uses the field, which is the layout that
                    // onStart passes in.
                    listViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                // The error path shows the failure view instead of calling showData, and any rows
                // already loaded stay in the adapter.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, msg);
            }
        });
    }

    /**
     * Keeps its own list of beans instead of base-class storage; getCount, getItem and getView all
     * read this list.
     */
    private class ReportAdapter extends DataListAdapter {

        private List<HotLineDepartmentBean> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids shift when the list is cleared and
            // reloaded.
            return position;
        }

        @Override
        public void appendData(ArrayList list) {
            // Adds the raw list's elements to the end and redraws; the success handler passes
            // parsed HotLineDepartmentBean lists.
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            list.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ReportViewHolder reportViewHolder;
            if (convertView == null) {
                reportViewHolder = new ReportViewHolder();
                view = mLayoutInflater.inflate(R.layout.hotline_blacklist_item, null);
                reportViewHolder.item_title_rl = (RelativeLayout) view.findViewById(R.id.item_title_rl);
                reportViewHolder.tv_1 = (TextView) view.findViewById(R.id.tv_1);
                reportViewHolder.tv_4 = (TextView) view.findViewById(R.id.tv_4);
                reportViewHolder.tv_5 = (TextView) view.findViewById(R.id.tv_5);
                reportViewHolder.item_tv_1 = (TextView) view.findViewById(R.id.item_tv_1);
                reportViewHolder.item_tv_2 = (TextView) view.findViewById(R.id.item_tv_2);
                reportViewHolder.item_tv_3 = (TextView) view.findViewById(R.id.item_tv_3);
                reportViewHolder.item_tv_4 = (TextView) view.findViewById(R.id.item_tv_4);
                reportViewHolder.item_tv_5 = (TextView) view.findViewById(R.id.item_tv_5);
                view.setTag(reportViewHolder);
            } else {
                view = convertView;
                reportViewHolder = (ReportViewHolder) view.getTag();
            }
            // Views are only ever set to GONE here; since showType is fixed for the activity, new
            // and recycled rows end up the same.
            if (TextUtils.equals("1", showType)) {
                reportViewHolder.tv_5.setVisibility(View.GONE);
                reportViewHolder.item_tv_5.setVisibility(View.GONE);
            }
            if (TextUtils.equals("2", showType)) {
                reportViewHolder.tv_4.setVisibility(View.GONE);
                reportViewHolder.item_tv_4.setVisibility(View.GONE);
            }
            final HotLineDepartmentBean bean = list.get(position);
            // The header block shows only above rank 1. The explicit GONE is needed because a
            // recycled view may have been bound at position 0 before.
            if (position == 0) {
                Util.setVisibility(reportViewHolder.item_title_rl, View.VISIBLE);
            } else {
                Util.setVisibility(reportViewHolder.item_title_rl, View.GONE);
            }
            // Ranks 1 to 3 are red and the rest opaque grey; both branches set all five colours
            // because recycled views keep their previous colours.
            if (position < 3) {
                reportViewHolder.item_tv_1.setTextColor(Color.RED);
                reportViewHolder.item_tv_2.setTextColor(Color.RED);
                reportViewHolder.item_tv_3.setTextColor(Color.RED);
                reportViewHolder.item_tv_4.setTextColor(Color.RED);
                reportViewHolder.item_tv_5.setTextColor(Color.RED);
            } else {
                reportViewHolder.item_tv_1.setTextColor(0xff999999);
                reportViewHolder.item_tv_2.setTextColor(0xff999999);
                reportViewHolder.item_tv_3.setTextColor(0xff999999);
                reportViewHolder.item_tv_4.setTextColor(0xff999999);
                reportViewHolder.item_tv_5.setTextColor(0xff999999);
            }

            // The displayed rank is position + 1, so position 0 shows "1".
            reportViewHolder.item_tv_1.setText(position + 1 + "");
            reportViewHolder.item_tv_2.setText(bean.getTitle());
            reportViewHolder.item_tv_3.setText(bean.getAll_post_num());
            // An empty or null rate is shown as "0%"; the reply rate below is handled the same
            // way.
            reportViewHolder.item_tv_4.setText(TextUtils.isEmpty(bean.getSatisfaction_rate()) ? "0%" : bean.getSatisfaction_rate());
            reportViewHolder.item_tv_5.setText(TextUtils.isEmpty(bean.getReply_rate()) ? "0%" : bean.getReply_rate());

            // A new listener is set on each bind so the click uses the bean now at this position,
            // not the one the recycled view first held.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    String detailUrl;
                    // Without an out-link the detail route is built from the sign and the bean id;
                    // otherwise the out-link is opened as is. The id is put in the bundle in both
                    // cases.
                    if (Util.isEmpty(bean.getOutLink())) {
                        Map<String, String> maps = new HashMap<>();
                        maps.put("id", bean.getId());
                        detailUrl = Go2Util.join(sign, "ModHotLineStyle1DepartmentDetail", maps);
                    } else {
                        detailUrl = bean.getOutLink();
                    }
                    Go2Util.goTo(mContext, "", detailUrl, "", bundle);
                }
            });
            return view;
        }

        /**
         * Caches the row's views so findViewById runs only when a row is first inflated; tv_4 and
         * tv_5 are hidden together with item_tv_4 and item_tv_5 by showType.
         */
        private class ReportViewHolder {
            RelativeLayout item_title_rl;
            TextView tv_1;
            TextView tv_4;
            TextView tv_5;
            TextView item_tv_1;
            TextView item_tv_2;
            TextView item_tv_3;
            TextView item_tv_4;
            TextView item_tv_5;
        }
    }
}
