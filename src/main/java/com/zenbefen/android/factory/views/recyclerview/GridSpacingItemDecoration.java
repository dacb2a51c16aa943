/*
 * Computes each cell's offsets from its column and row as given by the GridLayoutManager's span
 * lookup. With any other layout manager the list counts as one column whose rows are the
 * positions. Cells that span the whole width get no offsets at all.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a grid: horizontalSpacing between columns, verticalSpacing between
 * rows, nothing on the outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int column = 0;
        int row = 0;
        // NO_POSITION, e.g. during a removal animation, leaves column and row at 0, so such a cell
        // gets no top gap.
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager && position != RecyclerView.NO_POSITION) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = manager.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            if (lookup.getSpanSize(position) >= spanCount) {
                // Full-width rows (headers, footers) get no spacing.
                return;
            }
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
        } else if (position != RecyclerView.NO_POSITION) {
            row = position;
        }
        // Each column gives up an equal share so all cells keep the same width.
        outRect.left = column * horizontalSpacing / spanCount;
        // e.g. spacing 30 in 3 columns: column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, column 2 gets 20 and 0. Each cell loses 20 and every gap is 20 + 10 = 30.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // The first row gets no top gap, so spacing appears only between rows.
        outRect.top = row > 0 ? verticalSpacing : 0;
    }
}
