/*
 * Abstract BaseAdapter whose row data is the raw items list. appendData adds to the end and
 * refreshes, clearData empties it, and getCount, getItem and getItemId all index that list
 * directly. Subclasses read items, selected and exData themselves. getItems hands out the live
 * list, so changes made through it show after the next notifyDataSetChanged.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import com.zenbefen.android.factory.interfaces.DataListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ListView adapters: holds the rows in items (appendData adds a page, clearData
 * empties the list), the selected row, extra rows to merge in (exData, e.g. ads) and the list
 * layout that shows it. Subclasses bind the rows in getView.
 */
public abstract class DataListAdapter extends BaseAdapter {
    /**
     * Untyped so subclasses can hold any bean; a subclass may also replace it with a list of its
     * own.
     */
    protected ArrayList items = new ArrayList();
    /** Selected row; -1 when none. */
    protected int selected = -1;
    /** Rows the subclass merges into each appended page (e.g. ads); null when none. */
    protected ArrayList exData;
    /** The list layout showing this adapter, set by the layout. */
    protected DataListView listView;
    protected ItemViewCallBack callBack;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void appendData(ArrayList list) {
        if (list != null) {
            items.addAll(list);
        }
        // A null page still triggers a refresh.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void setSelected(int position) {
        // The index is stored without a bounds check and every row is redrawn; -1 clears the
        // selection.
        selected = position;
        notifyDataSetChanged();
    }

    public void setExData(ArrayList exData) {
        this.exData = exData;
    }

    public void setListView(DataListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
