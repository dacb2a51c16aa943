/*
 * Contract for swipe-back activities: it exposes the layout and lets callers turn the gesture on
 * or off, or close the screen with the slide animation.
 */
package com.zenbefen.android.factory.views.swipeback;

/**
 * An activity that can be closed by swiping it away from the left edge.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /** Slides the activity out to the right and finishes it. */
    void scrollToFinishActivity();
}
