/*
 * Callback contract through which a portrait video reports entering or leaving full screen.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Told when a portrait video enters (true) or leaves (false) full screen.
 */
public interface VideoOrientationPortraitFullListener {
    void verticalFull(boolean isFull);
}
