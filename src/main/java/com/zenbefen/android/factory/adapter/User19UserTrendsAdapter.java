/*
 * Picks one of several trend row layouts for each User19TrendsBean and binds the bean to it.
 * getAdapterItemViewType sorts an item into a type from its notice type, activity flag and post
 * ids. onCreateViewHolder builds the matching UserStyle19Trends UI, and each UI gets the same
 * module_data map. onBindViewHolder then calls the holder's sizing, data and listener setters in
 * that order, and also passes the item just above.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.User19TrendsBean;
import com.zenbefen.android.factory.ui.UserStyle19TrendsBaseUI;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI1;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI2;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI3;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI4;
import com.zenbefen.android.factory.ui.UserStyle19TrendsUI5;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

public class User19UserTrendsAdapter extends BaseSimpleSmartRecyclerAdapter<User19TrendsBean, UserStyle19TrendsBaseUI> {

    /**
     * Module configuration handed unchanged to every row UI this adapter creates.
     */
    private Map<String, String> module_data;

    public User19UserTrendsAdapter(Context mContext, Map<String, String> module_data) {
        super(mContext);
        this.module_data = module_data;
    }

    @Override
    public UserStyle19TrendsBaseUI getViewHolder(View itemView) {
        // Plain holder over an existing view; the layout-specific holders are built in
        // onCreateViewHolder instead.
        return new UserStyle19TrendsBaseUI(mContext, itemView, module_data);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // TextUtils.equals treats null as unequal to "0", so a missing post_fid or post_id counts
        // as a real id below.
        User19TrendsBean data = items.get(position);
        if (data != null) {
            // Example: noticetype "1", is_activity "1", post_fid "7", post_id "9" gives 3; with
            // is_activity "0" the same item falls to the post_fid test, and "7" is not "0", so it
            // gives 1.
            if (!TextUtils.equals("2", data.getNoticetype()) && TextUtils.equals("1", data.getIs_activity()) && !TextUtils.equals("0", data.getPost_fid()) && !TextUtils.equals("0", data.getPost_id())) {
                return 3;
            } else if (TextUtils.equals("2", data.getNoticetype())) {
                return 2;
            } else if (TextUtils.equals("0", data.getPost_fid()) && !TextUtils.equals("0", data.getPost_id())) {
                return 5;
            } else {
                return 1;
            }
        } else {
            // A null item still gets a layout, the default type 1 row.
            return 1;
        }
    }

    @Override
    public UserStyle19TrendsBaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean viewCached) {
        UserStyle19TrendsBaseUI baseUI;
        switch (viewType) {
            case 1:
                baseUI = new UserStyle19TrendsUI1(mContext, parent, module_data);
                break;
            case 2:
                baseUI = new UserStyle19TrendsUI2(mContext, parent, module_data);
                break;
            case 3:
                baseUI = new UserStyle19TrendsUI3(mContext, parent, module_data);
                break;
            case 4:
                baseUI = new UserStyle19TrendsUI4(mContext, parent, module_data);
                break;
            case 5:
                baseUI = new UserStyle19TrendsUI5(mContext, parent, module_data);
                break;
            default:
                baseUI = new UserStyle19TrendsUI1(mContext, parent, module_data);
                break;
        }
        // assignView runs once at creation, before any bind, so the bind methods can rely on
        // whatever it sets up.
        baseUI.assignView();
        return baseUI;
    }

    @Override
    public void onBindViewHolder(UserStyle19TrendsBaseUI holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        User19TrendsBean data = items.get(position);
        // The first row has no previous item, so the holder receives null there.
        User19TrendsBean lastData = position > 0 ? items.get(position - 1) : null;
        // Sizing comes before setData so data is bound into views that already have their sizes.
        holder.setImageSize();
        holder.setData(data, lastData, position);
        holder.setListener(data);

    }
}
