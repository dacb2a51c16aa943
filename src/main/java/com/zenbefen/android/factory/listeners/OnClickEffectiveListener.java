/*
 * Filters taps per listener instance: each instance keeps its own time of the last tap it
 * accepted, so separate listeners never block each other.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click within MIN_CLICK_INTERVAL ms of the last one
 * handled by this listener is ignored, the others go to onClickEffective.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private long lastClickTime;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime is not moved by changes to the wall clock, so changing the time cannot
        // block or let through taps.
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 means no tap yet, so the first tap always passes. Example with taps at
        // 1000, 1300 and 1600 ms: 1000 is handled, 1300 is dropped (300<500), and 1600 is handled,
        // since a dropped tap does not move lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickEffective(v);
    }
}
