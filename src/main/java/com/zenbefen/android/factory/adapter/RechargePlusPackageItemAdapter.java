/*
 * Supplies one row per PlusRechargeBean, showing how many coins it gives (value followed by the
 * coin name) and its price. Data is held by reference and swapped as a whole by updateDatas, which
 * redraws.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PlusRechargeBean;
import com.zenbefen.android.factory.usercenter.R;

import java.util.ArrayList;

/**
 * Recharge packages of the recharge dialog: amount of coins and price, one cell each (rl_coin,
 * with the iv_choose_icon tick the dialog shows on the chosen one).
 */
public class RechargePlusPackageItemAdapter extends BaseAdapter {
    private final Context mContext;
    private final String coinName;
    private ArrayList<PlusRechargeBean> list;

    public RechargePlusPackageItemAdapter(Context context, ArrayList<PlusRechargeBean> list, String coinName) {
        this.mContext = context;
        this.list = list;
        // A null coin name becomes empty so the value text never ends in "null"; e.g. value 60
        // with name "coins" shows "60coins", with null it shows "60".
        this.coinName = coinName == null ? "" : coinName;
    }

    public void updateDatas(ArrayList<PlusRechargeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never reached with a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public PlusRechargeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.user_recharge_package_item, parent, false);
        }
        // Both texts are rewritten on every bind because a recycled row still holds the previous
        // package's values; the price gets a ¥ prefix, so a cost of 6 shows as ¥6.
        PlusRechargeBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_coin_value)).setText(bean.getValue() + coinName);
        ((TextView) convertView.findViewById(R.id.tv_coin_cost)).setText("¥" + bean.getCost());
        return convertView;
    }
}
