/*
 * A single callback without arguments, so no cause of the failure is passed on.
 */
package com.zenbefen.android.factory.tencentlive7;

/**
 * The viewer side of a live room: the stream could not be shown.
 */
public interface LiveVisitorListener {
    void onViewError();
}
