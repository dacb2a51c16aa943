/*
 * Supplies spot rows to a list from an internal list of SpotBean objects. Every row uses the one
 * style chosen by setCssId: 1 maps to SpotItemView1, 2 to SpotItemView2, and anything else to
 * SpotItemView0. A new row is set up with setModuleData, setImageSize and initView, in that order,
 * and each bind then calls setData and setListener. appendData and clearData change the list and
 * then notify the view.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/***
 *
 * 组件-spot 列表Item适配器
 *
 */
public class SpotItemViewAdapter extends DataListAdapter {
    /**
     * Three view types, matching the three row classes that getViewByCssid can create.
     */
    private static int MAX_ITEM_COUNT = 3;
    private ArrayList<SpotBean> list;
    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    private boolean showState = false;
    private boolean forumClick = true;
    private int css_id;
    private int item_Type;

    public SpotItemViewAdapter(Context context, String sign, Map<String, String> module_data) {
        this(context, sign, module_data, false);
    }

    public SpotItemViewAdapter(Context context, String sign, Map<String, String> module_data, boolean showState) {
        this(context, sign, module_data, showState, false);
    }

    //forumClick 传给各条目的点击监听设置
    public SpotItemViewAdapter(Context context, String sign, Map<String, String> module_data, boolean showState, boolean forumClick) {
        list = new ArrayList<>();
        mContext = context;
        this.sign = sign;
        this.module_data = module_data;
        this.showState = showState;
        this.forumClick = forumClick;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The int-to-string-to-int round trip returns css_id itself, so every position reports the
        // same type.
        item_Type = ConvertUtils.toInt("" + css_id, 0);
        return item_Type;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Affects rows created after this call, and getItemViewType reports the new value for every
     * position.
     */
    public void setCssId(int css_id) {
        this.css_id = css_id;
    }

    @Override
    public void clearData() {//清空数据
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * An empty or non-numeric type gives 0, and an unknown number such as 7 takes the default
     * branch; both produce SpotItemView0.
     */
    private SpotBaseItemView getViewByCssid(String type) {
        if (TextUtils.isEmpty(type)) {
            return new SpotItemView0(mContext);
        }

        SpotBaseItemView view;
        switch (ConvertUtils.toInt(type, 0)) {
            case 0:
                view = new SpotItemView0(mContext);
                break;
            case 1:
                view = new SpotItemView1(mContext);
                break;
            case 2:
                view = new SpotItemView2(mContext);
                break;
            default:
                view = new SpotItemView0(mContext);
                break;
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on recycled views always coming from this adapter, and therefore being
        // SpotBaseItemView instances.
        SpotBaseItemView itemView = (SpotBaseItemView) convertView;
        SpotBaseItemViewHolder holder;
        if (convertView == null) {
            holder = new SpotBaseItemViewHolder();
            itemView = getViewByCssid("" + css_id);
            itemView.setModuleData(module_data);
            // setImageSize must run before initView, because initView applies the computed sizes
            // to the layout params.
            itemView.setImageSize();
            itemView.initView(holder, itemView, showState);
            itemView.setTag(holder);
        } else {
            holder = (SpotBaseItemViewHolder) itemView.getTag();
        }

        itemView.setData(holder, list.get(position));
        // The third argument receives forumClick, not showState.
        itemView.setListener(holder, list.get(position), forumClick);

        return itemView;
    }

}
