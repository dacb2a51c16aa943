/*
 * Grid layout manager that refuses vertical scrolling, so drags go to the enclosing scrolling page
 * while the grid lays out its items in spanCount columns.
 */
package com.zenbefen.android.factory.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that does not scroll by itself: it sits in a scrolling page and shows all its items.
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
