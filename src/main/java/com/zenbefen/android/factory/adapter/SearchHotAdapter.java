/*
 * Fills a list of trending search terms from the inherited items, each row showing the term and a
 * numbered badge whose rounded background colour depends on its rank. Rows use the view-holder
 * pattern through the view tag and all share one fixed size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle1Fragment;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class SearchHotAdapter extends DataListAdapter {

    private Context mContext;

    private ModSearchStyle1Fragment mSearchFragment;

    /**
     * Half of Variable.WIDTH wide and 35dp tall, shared by all rows.
     */
    private AbsListView.LayoutParams itempar;


    public SearchHotAdapter(Context context, ModSearchStyle1Fragment searchFragment) {
        mContext = context;
        mSearchFragment = searchFragment;
        itempar = new AbsListView.LayoutParams(Variable.WIDTH / 2, Util.toDip(35));
    }

    class ViewHolder {
        private TextView search_history_hot_item_index;
        private TextView search_history_hot_item_title;
    }


    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.search_history_hot_item, null);
            holder.search_history_hot_item_index = rowView.findViewById(R.id.search_history_hot_item_index);
            holder.search_history_hot_item_title = rowView.findViewById(R.id.search_history_hot_item_title);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Elements of items must be SearchHotBean; no click action is bound to these rows here.
        final SearchHotBean bean = (SearchHotBean) items.get(pos);
        if (bean != null) {
            holder.search_history_hot_item_title.setText(bean.getName());
            setIndexBg(bean.getIndex(),holder.search_history_hot_item_index);
        }
        rowView.setLayoutParams(itempar);

        return rowView;
    }

    /**
     * Paints the rank badge and writes the rank as its text. Ranks 1, 2 and 3 each get their own
     * colour; every other value, including 0 or negatives, falls to the default, so index 7 shows
     * "7" on the default colour. A new drawable with 4dp corners is built on every bind.
     */
    private void setIndexBg(int index, TextView textView){
        int color;
        switch (index) {
            case 1:
                color = 0xFFFF5252;
                break;
            case 2:
                color = 0xFFFF9100;
                break;
            case 3:
                color = 0xFF40C4FF;
                break;

            default:
                color = 0xFFD2D2D2;
                break;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(Util.toDip(4));
        textView.setBackgroundDrawable(gradientDrawable);
        // Concatenating with an empty string turns the int into text; passing the int alone would
        // make TextView read it as a resource id.
        textView.setText(index+"");


    }
}
