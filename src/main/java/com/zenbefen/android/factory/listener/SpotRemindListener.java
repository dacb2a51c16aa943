/*
 * A single callback; the boolean is the reminder state after the change.
 */
package com.zenbefen.android.factory.listener;

/**
 * Receives the new reminder state of a live notice after the request succeeded.
 */
public interface SpotRemindListener {
    void setRemindStatue(boolean remindStatue);
}
