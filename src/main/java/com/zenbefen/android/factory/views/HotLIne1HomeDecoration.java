/*
 * Gives each grid cell of the hotline home list its spacing, leaving headers and footers alone.
 * Offsets depend only on a cell's column and whether it sits in the first row.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * Spacing for the hotline home module grid: space around every cell, half of it between two
 * neighbouring cells so the gaps come out even.
 */
public class HotLIne1HomeDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final BaseSimpleSmartRecyclerAdapter adapter;

    public HotLIne1HomeDecoration(int space, BaseSimpleSmartRecyclerAdapter adapter) {
        this.space = space;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Headers, footers and views with no adapter position get zero offsets, so only grid cells
        // are spaced.
        if (position == RecyclerView.NO_POSITION || adapter.isHeader(position) || adapter.isFooter(position)) {
            return;
        }
        // index counts from the first real cell, so columns stay correct however many headers sit
        // above.
        int index = position - adapter.getStart();
        // Any other layout manager counts as one column, so each cell gets the full space on both
        // sides.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = index % spanCount;
        // E.g. space 20 and 3 spans: column 0 gets left 20, right 10; column 1 gets 10 and 10;
        // column 2 gets 10 and 20.
        outRect.left = column == 0 ? space : space / 2;
        outRect.right = column == spanCount - 1 ? space : space / 2;
        // Only the first row gets a full top; later rows get 10 on top plus the 10 bottom of the
        // row above, making 20 between rows.
        outRect.top = index < spanCount ? space : space / 2;
        outRect.bottom = space / 2;
    }
}
