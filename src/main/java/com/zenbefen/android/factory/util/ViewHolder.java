/*
 * Caches an adapter item's child views in a SparseArray stored as the item view's tag, so repeated
 * getView calls on a recycled view skip findViewById.
 */
package com.zenbefen.android.factory.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter view holder kept in the item view's tag: getView finds a child once and then returns it
 * from the cache.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        // Relies on the item view's tag holding nothing but this cache, since the tag is cast to
        // it.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
