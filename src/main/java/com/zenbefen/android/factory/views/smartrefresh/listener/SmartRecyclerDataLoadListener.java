/*
 * Callback the smart layout calls for each page request, passing itself so the loader can report
 * back after loading.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Asked by a SmartRecyclerViewLayout for data: isRefresh is true for the first page and false for
 * the next one.
 */
public interface SmartRecyclerDataLoadListener {
    void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh);
}
