/*
 * RecyclerView adapter that owns the item list and the count, and forwards holder creation and
 * binding to the abstract createHolder and bindHolder. Items only grow, through appendData, and
 * each append redraws the whole list.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Plain RecyclerView adapter over a list of items: subclasses create and bind the rows.
 */
public abstract class RVSimpleBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    /**
     * Untyped items: bindHolder gets the raw adapter position and reads and casts
     * items.get(position) itself, with no header offset.
     */
    protected ArrayList<Object> items = new ArrayList<>();

    public RVSimpleBaseAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract VH createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(VH holder, int position);

    public void appendData(ArrayList<?> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        // A full refresh rather than a range insert, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
