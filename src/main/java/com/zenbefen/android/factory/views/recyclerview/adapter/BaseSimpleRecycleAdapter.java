/*
 * Fixes the item type of BaseSimpleSmartRecyclerAdapter to Object, so one adapter can hold beans
 * of mixed classes. The context is passed straight to the base constructor.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * Adapter of a RecyclerViewLayout: untyped items (subclasses cast them to their bean), with the
 * header and "load more" footer handling of BaseSimpleSmartRecyclerAdapter.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends BaseSimpleSmartRecyclerAdapter<Object, VH> {

    public BaseSimpleRecycleAdapter(Context context) {
        super(context);
    }
}
