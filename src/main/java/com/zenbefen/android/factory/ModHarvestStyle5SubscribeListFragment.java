/*
 * Shows a list of chambers that is loaded in one piece. getContentView builds the ListViewLayout
 * and the adapter, registers this fragment as the load callback and starts the first load.
 * onLoadMore first shows the copy cached under the request URL, but only while the list is empty.
 * It then requests the same URL, saves the answer's data under it and replaces all rows.
 * Subclasses change getListUrl, isSelectable and openItem. The adapter keeps the picked rows as a
 * set of site_id strings, which the picker subclass reads.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModHarvestJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description 商会列表 Fragment
 * Chambers of the module ("har_subscribe_list", the list in the "data" of the harvest server's
 * envelope), cached copy first, then the network answer;
 * tapping a chamber opens the join form for it. The other Harvest5 list screens extend this one
 * and change the request and the tap.
 */
public class ModHarvestStyle5SubscribeListFragment extends BaseSimpleFragment implements DataLoadListener {

    /**
     * Both are set in getContentView and used by subclasses; they are null until the view is
     * built.
     */
    protected ListViewLayout mListViewLayout;
    protected SubscribeAdapter mAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mListViewLayout = new ListViewLayout(mContext, null, 0, 0);
        mListViewLayout.setBackgroundColor(Color.WHITE);
        mListViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // isSelectable is called here, while the view is built, so an override must not rely on
        // state set after this point.
        mAdapter = new SubscribeAdapter(mContext, isSelectable());
        mListViewLayout.setAdapter(mAdapter);
        mListViewLayout.setListLoadCall(this);
        // Load-more is off because each answer holds the whole list; refreshes still call
        // onLoadMore.
        mListViewLayout.getListView().setPullLoadEnable(false);
        mListViewLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list view counts its refresh header as a row
                Object item = parent.getItemAtPosition(position);
                // Header rows give something other than a JSONObject, so they never reach
                // openItem.
                if (item instanceof JSONObject) {
                    openItem((JSONObject) item);
                }
            }
        });
        mListViewLayout.getmFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure view swaps it for the loading view and retries as a refresh,
                // which also skips the "no more data" toast.
                mListViewLayout.getmRequestLayout().setVisibility(View.VISIBLE);
                mListViewLayout.getmFailureLayout().setVisibility(View.GONE);
                onLoadMore(mListViewLayout, true);
            }
        });
        mListViewLayout.firstLoad();
        return mListViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.harvest5_nav_back);
        // The title comes from the arguments, so each opener names the screen; with none, the
        // title is empty.
        actionBar.setTitle(getArguments() != null ? getArguments().getString("title", "") : "");
    }

    /**
     * URL of the list this screen shows.
     */
    protected String getListUrl() {
        return ConfigureUtils.getUrl(api_data, "har_subscribe_list");
    }

    protected boolean isSelectable() {
        return false;
    }

    protected void openItem(JSONObject item) {
        Bundle bundle = new Bundle();
        bundle.putString("id", item.optString("site_id"));
        bundle.putString("name", SubscribeAdapter.getTitle(item));
        bundle.putString("title", "商会加入");
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModHarvestStyle5Join", null), "", "", bundle);
    }

    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        final String url = getListUrl();
        // The cache is keyed by the full URL, so subclasses with other URLs never see each other's
        // data.
        DBListBean listBean = Util.find(fdb, DBListBean.class, url);
        // The cached copy is used only while the list is empty, so a refresh of a filled list does
        // not flash old rows before the answer arrives.
        if (listBean != null && mAdapter.getCount() == 0) {
            mAdapter.clearData();
            mAdapter.appendData(SubscribeAdapter.parseItems(listBean.getData()));
            mListViewLayout.setRefreshTime(listBean.getSave_time());
            mListViewLayout.showData(true);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // the harvest server wraps its answers: error_code, error_message, data
                    String data = ModHarvestJsonUtil.isValidateData(mActivity, result);
                    // A FAILURE answer keeps the current rows; the finally block still ends the
                    // loading state.
                    if (ModHarvestJsonUtil.FAILURE.equals(data)) {
                        return;
                    }
                    // The data is saved before it is parsed, so an answer that is not a list is
                    // cached too and later parses as no rows.
                    Util.save(fdb, DBListBean.class, data, url);
                    ArrayList<JSONObject> items = SubscribeAdapter.parseItems(data);
                    // Rows are replaced, not appended, because every answer is the full list.
                    mAdapter.clearData();
                    mAdapter.appendData(items);
                    // The toast is shown only for a non-refresh load that came back empty.
                    if (items.isEmpty() && !isRefresh) {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                } finally {
                    // Runs on the early return and on any exception, so the list never stays in
                    // its loading state.
                    mListViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // On a network error the current rows stay, and the failure view takes the load
                // state.
                listView.showFailure();
                ValidateHelper.showFailureError(mActivity, result);
            }
        });
    }

    /**
     * Rows of chambers (or members): picture, name and brief, with a check box when the list
     * is used to pick chambers. Items are the JSON objects of the answer.
     */
    static class SubscribeAdapter extends DataListAdapter {
        private final Context context;
        private final boolean selectable;
        /**
         * Selection is keyed by site_id, so rows sharing a site_id are picked together, and the
         * set survives when the rows are replaced.
         */
        private final Set<String> selectedIds = new HashSet<>();

        SubscribeAdapter(Context context, boolean selectable) {
            this.context = context;
            this.selectable = selectable;
        }

        static ArrayList<JSONObject> parseItems(String json) {
            ArrayList<JSONObject> list = new ArrayList<>();
            // Any parse failure, including a null or an object answer, gives an empty list.
            // Entries that are not objects are dropped, so ["a",{...}] yields one item.
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                // an answer that is not a list shows as empty
            }
            return list;
        }

        static String getTitle(JSONObject item) {
            // Returns the first key with a non-empty value; for {"name":"","title":"A"} the result
            // is "A".
            for (String key : new String[]{"name", "title", "member_name", "user_name"}) {
                if (!TextUtils.isEmpty(item.optString(key))) {
                    return item.optString(key);
                }
            }
            return "";
        }

        static String getImageUrl(JSONObject item) {
            // "indexpic" wins over "avatar". When neither is an object the URL is empty, and
            // getView then clears the image.
            JSONObject pic = item.optJSONObject("indexpic");
            if (pic == null) {
                pic = item.optJSONObject("avatar");
            }
            return pic != null ? JsonUtil.getIndexPic(pic) : "";
        }

        void toggle(JSONObject item) {
            String id = item.optString("site_id");
            // remove returns false when the id was not picked, so the id is added; a second tap on
            // the same row removes it again.
            if (!selectedIds.remove(id)) {
                selectedIds.add(id);
            }
            notifyDataSetChanged();
        }

        /**
         * The picked chambers as a JSON list, in list order.
         */
        JSONArray getSelected() {
            JSONArray array = new JSONArray();
            // The list is walked in row order, so the result follows the list and not the order of
            // the taps.
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                if (selectedIds.contains(item.optString("site_id"))) {
                    array.put(item);
                }
            }
            return array;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.harvest5_subscribe_item, parent, false);
            }
            JSONObject item = (JSONObject) items.get(position);
            ((TextView) view.findViewById(R.id.harvest5_subscribe_item_title)).setText(getTitle(item));
            // "mobile" is used only when the item has no "brief" key; an empty brief hides the
            // line.
            String brief = item.optString("brief", item.optString("mobile"));
            TextView briefView = view.findViewById(R.id.harvest5_subscribe_item_brief);
            briefView.setText(brief);
            briefView.setVisibility(TextUtils.isEmpty(brief) ? View.GONE : View.VISIBLE);
            ImageView imageView = view.findViewById(R.id.harvest5_subscribe_item_img);
            String url = getImageUrl(item);
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(context, url, imageView, ImageLoaderUtil.loading_400);
            } else {
                // Recycled rows would otherwise keep the previous item's picture.
                imageView.setImageDrawable(null);
            }
            CheckBox checkBox = view.findViewById(R.id.harvest5_subscribe_item_check);
            checkBox.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // Set on every bind because recycled rows carry the check state of their previous
            // item.
            checkBox.setChecked(selectedIds.contains(item.optString("site_id")));
            return view;
        }
    }
}
