/*
 * Wraps a ModGoldMallStyle1HomeGridAdapter inside a RecyclerView adapter. Both keep the same rows,
 * since appendData and clearData go to each. Each holder is an empty FrameLayout, and the grid
 * adapter's getView puts the goods cell into it. The two lists must stay in step because one
 * position indexes both.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

/**
 * Goods found by the gold-mall search. Each row is the goods cell of the gold-mall home grid
 * (ModGoldMallStyle1HomeGridAdapter builds and binds it, and opens the goods on a tap).
 */
public class ModGoldMallStyle1SearchAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final ModGoldMallStyle1HomeGridAdapter rowAdapter;

    public ModGoldMallStyle1SearchAdapter(Context context, String sign) {
        super(context);
        rowAdapter = new ModGoldMallStyle1HomeGridAdapter(context, sign);
    }

    /** list holds GoodsInfoBean. */
    @Override
    public void appendData(ArrayList<?> list) {
        // A null page is ignored by both adapters, so their row counts stay equal.
        if (list == null) {
            return;
        }
        rowAdapter.appendData(list);
        super.appendData(list);
    }

    @Override
    public void clearData() {
        rowAdapter.clearData();
        super.clearData();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        FrameLayout container = new FrameLayout(mContext);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RVBaseViewHolder(container);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        FrameLayout container = (FrameLayout) holder.itemView;
        // The cell already in the frame is passed back as convertView so the grid adapter can
        // rebind it. The frame's child is swapped only when getView returns a different view.
        View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        View row = rowAdapter.getView(position, old, container);
        if (row != old) {
            container.removeAllViews();
            container.addView(row);
        }
    }
}
