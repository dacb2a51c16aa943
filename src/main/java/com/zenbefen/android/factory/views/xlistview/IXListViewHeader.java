/*
 * What XListView uses to drive its refresh header: it sets the visible height while the list is
 * pulled, switches the state, and calls finishAnimation when a refresh stops.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.view.View;

/**
 * The pull-to-refresh header of an XListView.
 */
public interface IXListViewHeader {
    void initView(Context context);

    /** state: STATE_NORMAL, STATE_READY or STATE_REFRESHING of the header class. */
    void setState(int state, int visiableHeight, float totalHeight);

    void setTopExtraMargin(int marginTop);

    int getVisiableHeight();

    void setVisiableHeight(int height);

    /** Called when a refresh ends, with the height the header had. */
    void finishAnimation(float totalHeight);

    void setHeaderMoveListener(IXListViewMoveListener moveListener);

    View getView();
}
