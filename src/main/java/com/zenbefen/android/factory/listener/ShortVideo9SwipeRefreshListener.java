/*
 * One callback covers both directions, and the RecyclerView passed in tells the implementer which
 * list fired it.
 */
package com.zenbefen.android.factory.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-down refresh (isRefresh true) or load-more (false) of a short-video list.
 */
public interface ShortVideo9SwipeRefreshListener {
    void onRefresh(RecyclerView recyclerView, boolean isRefresh);
}
