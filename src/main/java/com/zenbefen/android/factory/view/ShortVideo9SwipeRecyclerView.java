/*
 * Wraps a vertical RecyclerView in a FrameLayout and watches drags for a pull down from the top of
 * the list. onInterceptTouchEvent records where the finger went down. It takes over the gesture
 * once the finger moves down past the touch slop while the list cannot scroll up. onTouchEvent
 * then calls the listener when the finger lifts far enough below the down point. The refreshing
 * flag, set at that call and cleared by showData, stops all detection in between.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.listener.ShortVideo9SwipeRefreshListener;

/**
 * Vertical list of short videos with pull-to-refresh: pulling down while the first video shows
 * asks the listener for a fresh first page (isRefresh true); showData ends the refresh.
 */
public class ShortVideo9SwipeRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    /**
     * 80 dp in px; e.g. density 3 gives 240 px of pull needed before a release refreshes.
     */
    private final int pullDistance;
    private ShortVideo9SwipeRefreshListener refreshListener;
    private boolean refreshing;
    private float downY;

    public ShortVideo9SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public ShortVideo9SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pullDistance = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnRefreshListener(ShortVideo9SwipeRefreshListener listener) {
        refreshListener = listener;
    }

    /** Ends a refresh; the next pull may start another. */
    public void showData() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or with no listener set, no gesture is taken, so the list scrolls as
        // usual.
        if (!isEnabled() || refreshing || refreshListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept here because the down event reaches this method before
                // any child; onTouchEvent measures the pull from it.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The gesture is taken only for a downward move larger than the touch slop while
                // the list is already at its top. Upward drags and drags in the middle of the list
                // stay with the list.
                return dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !recyclerView.canScrollVertically(-1);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || refreshListener == null) {
            return false;
        }
        int action = ev.getActionMasked();
        // A release shorter than pullDistance ends the gesture without a refresh; e.g. with 240 px
        // needed, a 200 px pull does nothing.
        if (action == MotionEvent.ACTION_UP && ev.getY() - downY >= pullDistance) {
            refreshing = true;
            refreshListener.onRefresh(recyclerView, true);
        }
        // Returning true for every event but cancel keeps the rest of the gesture coming here
        // until the finger lifts.
        return action != MotionEvent.ACTION_CANCEL;
    }
}
