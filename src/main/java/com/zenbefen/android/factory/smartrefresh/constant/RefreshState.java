/*
 * Plain enum without data; its order runs from idle through pulling and release to refreshing and
 * finish.
 */
package com.zenbefen.android.factory.smartrefresh.constant;

/**
 * States a pull-to-refresh layout passes through, as its header and footer are told of them.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    RefreshReleased,
    Refreshing,
    RefreshFinish
}
