/*
 * Single-method callback for page requests. The loader answers through the RecyclerListener it is
 * handed, which stands for the list that asked.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Asked by a RecyclerViewLayout for data: isRefresh is true for the first page (pull-to-refresh,
 * retry, startRefresh) and false for the next page when the user reaches the end of the list.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
