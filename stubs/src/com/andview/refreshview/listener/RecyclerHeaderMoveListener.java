package com.andview.refreshview.listener;

/**
 * Stand-in for RecyclerHeaderMoveListener, which the app's fork of XRefreshView adds: a header
 * passes its finish and move events on to it.
 */
public interface RecyclerHeaderMoveListener {

    void onStateFinish();

    void onHeaderMove(double offset, int offsetY, int deltaY);
}
