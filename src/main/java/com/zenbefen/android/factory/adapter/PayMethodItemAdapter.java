/*
 * Supplies one row per OrderPayBean, showing only its title in tv_pay_type, and leaves marking the
 * chosen method to the caller.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.usercenter.R;

import java.util.ArrayList;

/**
 * Payment methods of the recharge dialog, one cell each (rl_type, with the iv_choose_icon tick
 * the dialog shows on the chosen one).
 */
public class PayMethodItemAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Held by reference and not copied, so changes to the caller's list show on the next redraw;
     * null is allowed and counts as empty.
     */
    private ArrayList<OrderPayBean> list;

    public PayMethodItemAdapter(Context context, ArrayList<OrderPayBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Swaps the whole list and redraws every row; passing null empties the view.
     */
    public void updateData(ArrayList<OrderPayBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view never asks getItem for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrderPayBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a recycled row is reused and only its
            // text is reset. attachToRoot is false because the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_recharge_paytype_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_pay_type)).setText(getItem(position).getTitle());
        return convertView;
    }
}
