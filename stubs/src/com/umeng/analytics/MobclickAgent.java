package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent: events are written to the Android log and sent to
 * no server.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent: " + eventId);
    }

    /**
     * Nothing is queued, so there is nothing to flush before the process ends.
     */
    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess");
    }
}
