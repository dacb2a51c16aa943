/*
 * Owns the TagBean list that both the adapter and an ItemTouchCallBack work on. The callback
 * forwards each drag step to onItemMove, which asks the subclass's moveLimit before reordering the
 * list in place, and calls finishDrag when the drag ends. The list is the caller's own object, not
 * a copy, so reorders show through getItems and in the caller's list. showDelete and columnLockNum
 * are state for the subclasses' bindView, and changing either rebinds every row.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of a grid of columns that can be reordered by dragging (with an ItemTouchCallBack) and,
 * in delete mode, removed. The first columnLockNum items are fixed. Subclasses bind the rows and
 * report taps to the DragDeleteListener.
 */
public abstract class DragBaseRecyclerAdapter extends RecyclerView.Adapter<DragBaseViewHolder> {

    /** Taps on the rows. */
    public interface DragDeleteListener {
        void onClick(int position);

        void dragDelete(int position, TagBean item);

        void onLongClick();

        /** A touch started on the row; the listener may start dragging it. */
        void onTouch(RecyclerView.ViewHolder holder);
    }

    protected Context mContext;
    protected List<TagBean> items;
    /** Row layout. */
    protected int res;
    protected int columnLockNum;
    protected boolean showDelete;
    protected DragDeleteListener listener;

    public DragBaseRecyclerAdapter(List<TagBean> items) {
        // A null list becomes an empty one, so getItemCount and onItemMove never meet null.
        this.items = items == null ? new ArrayList<TagBean>() : items;
    }

    public abstract void bindView(DragBaseViewHolder holder, int position);

    /** Whether moving an item from one position to another is refused. */
    public abstract boolean moveLimit(int from, int to);

    /** Called when a drag ends. */
    public abstract void finishDrag();

    @Override
    public void onBindViewHolder(DragBaseViewHolder holder, int position) {
        bindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<TagBean> getItems() {
        return items;
    }

    public void updateItems(List<TagBean> items) {
        this.items = items == null ? new ArrayList<TagBean>() : items;
        // The whole list is replaced, so every row is rebound.
        notifyDataSetChanged();
    }

    /** Number of leading items that stay fixed. */
    public void setParams(int columnLockNum) {
        this.columnLockNum = columnLockNum;
        notifyDataSetChanged();
    }

    public void setDragItemListener(DragDeleteListener listener) {
        this.listener = listener;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void showDelete() {
        showDelete = true;
        notifyDataSetChanged();
    }

    public void hideDelete() {
        showDelete = false;
        notifyDataSetChanged();
    }

    /** Moves an item while it is dragged; false when the move is refused. */
    public boolean onItemMove(int from, int to) {
        // Out-of-range positions, e.g. NO_POSITION (-1) from a holder being removed, are refused
        // before moveLimit sees them.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || moveLimit(from, to)) {
            return false;
        }
        // Adjacent swaps shift every item between the two positions by one instead of exchanging
        // the ends. Moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B], which matches what
        // notifyItemMoved animates.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        return true;
    }
}
