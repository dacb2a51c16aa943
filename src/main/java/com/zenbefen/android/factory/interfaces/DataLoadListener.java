/*
 * A single callback; the panel is passed in, so one listener can serve several panels.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Loads a page into a list panel: isRefresh true for the first page/pull-down, false for the next
 * page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
