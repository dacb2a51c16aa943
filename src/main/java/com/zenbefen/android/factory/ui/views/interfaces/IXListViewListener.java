/*
 * Both callbacks take no arguments, so implementers keep any paging state themselves.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Pull-to-refresh and load-more events of an XListView.
 */
public interface IXListViewListener {
    void onRefresh();

    void onLoadMore();
}
