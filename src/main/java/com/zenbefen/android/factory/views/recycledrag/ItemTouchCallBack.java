/*
 * Connects an ItemTouchHelper to a DragBaseRecyclerAdapter. Each drag step goes to the adapter's
 * onItemMove, whose result allows or refuses the move. The end of the gesture triggers finishDrag
 * and then a full rebind. Long press never starts a drag, so the owner must call
 * ItemTouchHelper.startDrag itself.
 */
package com.zenbefen.android.factory.views.recycledrag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets an ItemTouchHelper drag the rows of a DragBaseRecyclerAdapter (started by the caller with
 * startDrag); no swiping.
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {
    private final DragBaseRecyclerAdapter adapter;

    public ItemTouchCallBack(DragBaseRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid lets rows move in all four directions; any other layout manager only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A swipe mask of 0 turns swiping off, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.finishDrag();
        // finishDrag runs first, so whatever it changes in the items is shown by this full rebind.
        adapter.notifyDataSetChanged();
    }
}
