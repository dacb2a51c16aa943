/*
 * SeekBar that can refuse touches. While drag is disabled, every touch event is declined, so the
 * thumb moves only when code sets the progress.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar whose thumb the user can drag only while dragging is enabled (e.g. once the video
 * length is known).
 */
public class NoDragSeekBar extends SeekBar {
    private boolean dragEnable = true;

    public NoDragSeekBar(Context context) {
        super(context);
    }

    public NoDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getDragEnable() {
        return dragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnable) {
            // Declining the down event means the bar does not take the gesture, so the later
            // events of that touch are not delivered to it.
            return false;
        }
        return super.onTouchEvent(event);
    }
}
