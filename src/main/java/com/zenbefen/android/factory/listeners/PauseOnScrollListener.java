/*
 * Pauses Glide requests for the list's context while the list flings and resumes them on every
 * other scroll state.
 */
package com.zenbefen.android.factory.listeners;

import android.widget.AbsListView;

import com.bumptech.glide.Glide;

/**
 * List scroll listener that pauses image requests while the list flings and resumes them when it
 * settles.
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            Glide.with(view.getContext()).pauseRequests();
        } else {
            Glide.with(view.getContext()).resumeRequests();
        }
    }

    /**
     * Only state changes matter here; positions are not needed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
