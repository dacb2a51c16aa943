package com.zenbefen.android.factory.smartrefresh.api;

/**
 * The footer (pull up, load more) of a refresh layout.
 */
public interface RefreshFooter {
    /** Told whether all data has been loaded; true when the footer handled it. */
    boolean setNoMoreData(boolean noMoreData);
}
