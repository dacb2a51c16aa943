/*
 * Adds drag-to-reorder on top of a NoScrollGridView using dragPosition as its only state. The
 * long-click listener starts a drag, onTouchEvent swallows all touches until the finger lifts, and
 * drop() moves the item in the shared static list and refreshes the adapter. Tiles are not moved
 * while dragging: only the picked tile is dimmed until release.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.zenbefen.android.factory.bean.UploadFilesBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;

import java.util.ArrayList;

/**
 * Attachment grid of the event editor. A long press picks a tile up; releasing it over another
 * tile moves that attachment to the new place in UploadFilesBean.uploadFilesList, which the
 * grid's adapter shows, so the upload order follows the grid.
 */
public class EventDragGridView extends NoScrollGridView {
    /**
     * Index of the tile being dragged, or INVALID_POSITION when no drag is in progress, which
     * leaves the grid's normal touch handling in place.
     */
    private int dragPosition = INVALID_POSITION;

    public EventDragGridView(Context context) {
        this(context, null);
    }

    public EventDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                view.setAlpha(0.5f);
                // Keeps a scrolling parent from stealing the touches of the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture gets no target, so the drag ends without moving anything.
            int target = action == MotionEvent.ACTION_UP ? pointToPosition((int) ev.getX(), (int) ev.getY())
                    : INVALID_POSITION;
            drop(dragPosition, target);
            dragPosition = INVALID_POSITION;
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // While dragging, every event is consumed, including moves that change nothing, so no
        // click fires on release.
        return true;
    }

    private void drop(int from, int to) {
        for (int i = 0; i < getChildCount(); i++) {
            // Resets every visible tile, since the dimmed tile may have been recycled to another
            // position.
            getChildAt(i).setAlpha(1f);
        }
        ArrayList<UploadFilesBean> list = UploadFilesBean.uploadFilesList;
        // Positions past the end of the list are ignored, as are drops on empty space or back on
        // the same tile.
        if (to != INVALID_POSITION && to != from && from < list.size() && to < list.size()) {
            // Remove then insert moves one item and shifts the rest: [A,B,C,D] from 0 to 2 gives
            // [B,C,A,D].
            list.add(to, list.remove(from));
            ListAdapter adapter = getAdapter();
            if (adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }
}
