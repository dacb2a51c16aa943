/*
 * A single callback that receives the count as an int.
 */
package com.zenbefen.android.factory.listener;

/**
 * Receives the heart (like) count the server holds for a live.
 */
public interface SpotNewHeartSyncListener {
    void spotNewHeartSync(int heartNum);
}
