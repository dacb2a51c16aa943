/*
 * Feeds every touch the RecyclerView sees into a GestureDetector. On a single tap up it finds the
 * child under the finger and reports that child's holder and adapter position to onItemClick. It
 * never claims the touch, so scrolling and the rows' own click handling go on as usual.
 */
package com.zenbefen.android.factory.views.recycledrag;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on the rows of a RecyclerView with the row's holder and position.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are in the RecyclerView's own space, as findChildViewUnder expects.
                View child = OnRecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder holder = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                    // The position can be NO_POSITION (-1) when the row is being removed or the
                    // data changed before the next layout, so onItemClick has to check it.
                    onItemClick(holder, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false only observes the events and leaves them to the rows and to scrolling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
