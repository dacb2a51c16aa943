/*
 * Shows a paged list of the user's reminders in a pull-to-refresh recycler layout. The activity
 * registers itself as the layout's data-load listener, and the first refresh is started right
 * after the views are built. Each page comes from the "userInfo/myRemind" endpoint with an offset.
 * The response is flattened from a JSON object of arrays into one bean list. The list is then
 * either replaced (refresh) or appended to (load more) in the shared adapter.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.User19MyRemindAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.User19MyRemindBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModUserCenterStyle19MyRemindActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerViewLayout;

    private User19MyRemindAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user19_my_remind_layout);

        initView();
        initData();
    }

    /**
     * The layout must be found and given this activity as its load listener before the adapter is
     * set, because initData relies on both being ready when it starts the refresh.
     */
    private void initView() {
        mRecyclerViewLayout = (RecyclerViewLayout) findViewById(R.id.rv_user19_my_remind);
        mRecyclerViewLayout.setListLoadCall(this);

        // This is the only adapter instance; every response handler below reads its item count or
        // clears and appends to it.
        mAdapter = new User19MyRemindAdapter(mContext, sign, api_data);
        mRecyclerViewLayout.setAdapter(mAdapter);
    }

    private void initData() {
        mRecyclerViewLayout.startRefresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的预约");
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        // Refresh always asks from the start; load more skips what is already shown, so with 20
        // items loaded the request ends in "&offset=20".
        int offSet = isRefresh ? 0 : listener.getAdapter().getAdapterItemCount();
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/myRemind") + "&offset=" + offSet;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response is split into "nothing there" and "real failure", but only a
                // refresh changes the screen; load more just reports that there is no more data.
                if (!ValidateHelper.isValidData(mContext, result, false)) {
                    // These payloads count as an empty result: an empty string, an empty array or
                    // object, a JSON empty string, or null in any case.
                    if (TextUtils.isEmpty(result) || result.equals("[]") || result.equals("\"\"") || result.equalsIgnoreCase("null") || result.equals("{}")) {
                        if (isRefresh) {
                            mAdapter.clearData();
                            mRecyclerViewLayout.showEmpty();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }

                    } else {
                        if (isRefresh) {
                            mRecyclerViewLayout.showFailure();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                    }
                    // Each exit path ends the refresh indicator; returning early without this call
                    // would leave the spinner running.
                    mRecyclerViewLayout.stopRefresh();
                    return;
                }
                // Valid data can still flatten to nothing, which is handled exactly like an empty
                // payload.
                ArrayList<User19MyRemindBean> list = parseData(result);
                if (ListUtils.isEmpty(list)) {
                    if (isRefresh) {
                        mAdapter.clearData();
                        mRecyclerViewLayout.showEmpty();
                    } else {
                        showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    }
                    mRecyclerViewLayout.stopRefresh();
                    return;
                }

                // On refresh the old items are dropped first, so the new page replaces the list
                // instead of duplicating it.
                if (isRefresh) mAdapter.clearData();
                mAdapter.appendData(list);
                mRecyclerViewLayout.showData(true);
                mRecyclerViewLayout.stopRefresh();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String url) {
                // A failed refresh shows the failure view only when nothing is on screen, so items
                // already loaded stay visible.
                if (isRefresh) {
                    if (mAdapter.getAdapterItemCount() == 0) mRecyclerViewLayout.showFailure();
                } else {
                    showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                    mRecyclerViewLayout.showData(true);
                }
                mRecyclerViewLayout.stopRefresh();
            }
        });
    }

    /**
     * Expects a JSON object whose values are arrays of reminders, and concatenates them in the key
     * order the parsed object gives; for example {"a":[x,y],"b":[z]} yields three beans, and a key
     * whose array is empty adds nothing.
     */
    private ArrayList<User19MyRemindBean> parseData(String result) {
        ArrayList<User19MyRemindBean> list = new ArrayList<>();
        JSONObject object = JSON.parseObject(result);
        for (String item : object.keySet()) {
            ArrayList<User19MyRemindBean> listItem = JSON.parseObject(object.getString(item), new TypeReference<ArrayList<User19MyRemindBean>>() {
            });
            if (!ListUtils.isEmpty(listItem)) list.addAll(listItem);
        }
        return list;
    }
}
