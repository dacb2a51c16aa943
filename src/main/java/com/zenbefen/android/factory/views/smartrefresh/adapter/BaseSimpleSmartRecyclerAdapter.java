/*
 * Maps RecyclerView positions onto a list with at most one header row and one footer row.
 * getItemCount, getItemViewType and the two-argument callbacks work in adapter positions and
 * subtract getStart() before calling the item-level methods. Header and footer rows each reuse the
 * one View that was set, wrapped by getViewHolder, and are never bound. Every change to the items,
 * header or footer triggers notifyDataSetChanged.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Adapter holding a list of items of type T, with an optional header view before them and an
 * optional footer (the "load more" row) after them. Subclasses work with item indexes: the three
 * argument onCreateViewHolder/onBindViewHolder and getAdapterItemViewType get positions inside
 * items; getStart() is the number of rows before the first item.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Reserved view types far below the default 0 and other small values that
     * getAdapterItemViewType returns. Subclasses must not return these two values for items.
     */
    private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE + 1;
    private static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 2;

    protected Context mContext;
    protected ArrayList<T> items = new ArrayList<>();
    private View headerView;
    private View footerView;

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /** Holder for the header or footer row. */
    public abstract VH getViewHolder(View view);

    /** Holder for an item row of the given type. */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /** Binds items.get(position); position is the item index. */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * Counts items only; the footer position and the total row count are built on it.
     */
    public int getAdapterItemCount() {
        return items.size();
    }

    /** No items (header and footer not counted). */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public void appendData(ArrayList<? extends T> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    /** The row shown after the items, e.g. "loading more"; null removes it. */
    public void setFooterView(View footerView) {
        // Setting the same view again, null twice included, skips the full refresh.
        if (this.footerView == footerView) {
            return;
        }
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public int getStart() {
        // With a header, item 0 sits at position 1; without one, at position 0.
        return headerView == null ? 0 : 1;
    }

    public boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    public boolean isFooter(int position) {
        // The footer sits right after the last item: with a header and 3 items, at position 4;
        // with no header and no items, at position 0.
        return footerView != null && position == getStart() + getAdapterItemCount();
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items and a footer give 5 rows; no items with both views give 2.
        return getStart() + getAdapterItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        // The item-level type gets the item index: with a header, position 3 asks for item 2.
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // Every holder created for this type wraps the same header View; detach first takes it
            // out of any previous parent.
            return getViewHolder(detach(headerView));
        }
        if (viewType == VIEW_TYPE_FOOTER) {
            return getViewHolder(detach(footerView));
        }
        // isItem is always true here, because the header and footer types have returned above.
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Header and footer rows carry no item data to bind.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        // Example: with a header, position 1 binds items.get(0).
        onBindViewHolder(holder, position - getStart(), true);
    }

    /** A header or footer view may still sit in the list it was shown in before a rebind. */
    private static View detach(View view) {
        // A View can have only one parent; adding one that still has a parent throws
        // IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view without layout params gets full width and wrap-content height; existing params
        // are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }
}
