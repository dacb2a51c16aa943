package com.andview.refreshview.callback;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

/**
 * Stand-in for XRefreshView's IHeaderCallBack (with the fork's setHeaderMoveListener): what a
 * custom header view is told as the user pulls.
 */
public interface IHeaderCallBack {

    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onHeaderMove(double offset, int offsetY, int deltaY);

    void hide();

    void show();

    int getHeaderHeight();

    void setRefreshTime(long lastRefreshTime);

    void setHeaderMoveListener(RecyclerHeaderMoveListener listener);
}
