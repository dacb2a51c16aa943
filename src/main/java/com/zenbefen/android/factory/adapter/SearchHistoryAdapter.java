/*
 * Lists past search keywords for the search fragment: tapping a row runs a search for its keyword,
 * and the small icon deletes that keyword. The adapter owns its list, filled by appendData and
 * emptied by clearList, and hands every user action back to the fragment.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle1Fragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<SearchHistoryBean> list;

    private Context mContext;

    private ModSearchStyle1Fragment mSearchFragment;

    /**
     * One shared layout object, full Variable.WIDTH wide and 40dp tall, applied to every row.
     */
    private AbsListView.LayoutParams itempar;


    public SearchHistoryAdapter(Context context, ModSearchStyle1Fragment searchFragment) {
        list = new ArrayList<>();
        mContext = context;
        mSearchFragment = searchFragment;
        itempar = new AbsListView.LayoutParams(Variable.WIDTH, Util.toDip(40));
    }

    /**
     * Adds to the end instead of replacing, so callers clear first to show a fresh history; a null
     * list_data throws in addAll.
     */
    public void appendData(List<SearchHistoryBean> list_data) {
        list.addAll(list_data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the shown rows change only at the next notifyDataSetChanged,
     * such as the one in appendData.
     */
    public void clearList() {
        list.clear();
    }

    class ViewHolder {
        ImageView search_history_list_item_delete;
        TextView search_history_list_item_title;

    }

    @Override
    public int getCount() {
        return (list != null) ? list.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        return (list != null) ? list.get(pos) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;
        // Views are found and the title's compound drawable is sized to 17dp only when a row is
        // inflated; recycled rows reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = LayoutInflater.from(mContext).inflate(R.layout.search_history_list_item, null);
            holder.search_history_list_item_title = rowView.findViewById(R.id.search_history_list_item_title);
            holder.search_history_list_item_delete = rowView.findViewById(R.id.search_history_list_item_delete);
            Util.setCompoundDrawables(holder.search_history_list_item_title, Util.toDip(17), Util.toDip(17), 0);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchHistoryBean bean = list.get(pos);
        // Listeners are replaced on every bind so a recycled row acts on its current keyword; a
        // null entry skips binding and the row keeps what it last showed.
        if (bean != null) {
            holder.search_history_list_item_title.setText(bean.getKeyword());
            holder.search_history_list_item_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSearchFragment.deleteFormHistory(bean.getKeyword());
                }
            });
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean.getKeyword());
                }
            });
        }
        rowView.setLayoutParams(itempar);

        return rowView;
    }
}
