/*
 * Adds a fixed gap under each RecyclerView row by reporting a bottom offset for every item, the
 * last one included.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) below every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is set, so no gap appears above the first row; with a space of 10, each
        // row gets 10 extra px below it.
        outRect.set(0, 0, 0, space);
    }
}
