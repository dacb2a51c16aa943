/*
 * Called by RecyclerViewLayout when its empty-comments tip is tapped.
 */
package com.zenbefen.android.factory.views.listener;

/**
 * Tap on the "comment now" button of an empty comment list.
 */
public interface OnCommentListener {
    void setOnCommentListener();
}
