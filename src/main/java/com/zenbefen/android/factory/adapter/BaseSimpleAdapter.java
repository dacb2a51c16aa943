/*
 * Abstract BaseAdapter that keeps a context and a LayoutInflater built from it for subclasses. It
 * answers both getItem and getItemId with the position itself.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * BaseAdapter for small lists built inline: the subclass gives getCount and getView (inflating
 * its rows with inflater); rows are identified by their position.
 */
public abstract class BaseSimpleAdapter extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;

    public BaseSimpleAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a data object, so subclasses needing row data must look
        // it up themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
