/*
 * Callbacks a header sends as it moves and as its hint changes.
 */
package com.zenbefen.android.factory.views.xlistview;

/**
 * Follows an XListView header: its visible height and its hint text.
 */
public interface IXListViewMoveListener {
    void getHeaderHeight(int height);

    void setRefreshText(String text);
}
