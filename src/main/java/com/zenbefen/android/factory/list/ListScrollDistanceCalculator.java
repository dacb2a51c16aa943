/*
 * Tracks scroll distance per gesture. onScrollStateChanged starts a gesture on the first non-idle
 * state and resets everything on idle. onScroll adds how far the tracked row's top moved, then
 * re-anchors on the current first visible row. The result is read with getTotalScrollDistance
 * during the gesture, because it drops back to 0 once the list is idle.
 */
package com.zenbefen.android.factory.list;

import android.view.View;
import android.widget.AbsListView;

/**
 * Adds up how far a list's content has moved (in px, negative when it moves up) since the
 * current scroll gesture started, by following the top of one row between scroll callbacks.
 */
public class ListScrollDistanceCalculator {
    private boolean isBaseCardItemView;
    private boolean tracking;
    private int trackedPosition = -1;
    private int trackedTop;
    private float totalScrollDistance;

    /** Card rows are laid out like other rows here; the flag is kept for the caller. */
    public void setIsBaseCardItemView(boolean isBaseCardItemView) {
        this.isBaseCardItemView = isBaseCardItemView;
    }

    /**
     * Idle ends the gesture: tracking stops and the total goes back to 0.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            tracking = false;
            trackedPosition = -1;
            totalScrollDistance = 0;
        } else if (!tracking) {
            tracking = true;
            totalScrollDistance = 0;
            track(view, view.getFirstVisiblePosition());
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!tracking || view.getChildCount() == 0) {
            return;
        }
        // The row is counted only if it is still on screen. Example: its top was 120 and is now
        // 90, so -30 is added. If it scrolled out between two callbacks, that step's movement is
        // lost.
        if (trackedPosition >= firstVisibleItem && trackedPosition < firstVisibleItem + view.getChildCount()) {
            View row = view.getChildAt(trackedPosition - firstVisibleItem);
            totalScrollDistance += row.getTop() - trackedTop;
        }
        // Re-anchoring on every callback means each step measures the movement since the previous
        // callback only.
        track(view, firstVisibleItem);
    }

    public float getTotalScrollDistance() {
        return totalScrollDistance;
    }

    private void track(AbsListView view, int position) {
        View first = view.getChildAt(0);
        // With no rows, -1 makes sure the next onScroll cannot match a row.
        trackedPosition = first == null ? -1 : position;
        trackedTop = first == null ? 0 : first.getTop();
    }
}
