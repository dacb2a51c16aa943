/*
 * Holds a static list of Activity references shared across screens, and clearLoginActivities
 * finishes everything in it at once.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of a running login/bind flow, so the flow can be closed at once when it ends.
 */
public class LoginConstant {

    /**
     * The list holds the screens until clearLoginActivities empties it.
     */
    public static List<Activity> login_activities = new ArrayList<>();

    /** Finishes and forgets the screens of the login flow. */
    public static void clearLoginActivities() {
        // Looping over a copy and clearing the list first means calls to finish() can change the
        // list without disturbing the loop.
        List<Activity> activities = new ArrayList<>(login_activities);
        login_activities.clear();
        for (Activity activity : activities) {
            // Null entries and screens already finishing are skipped, so each is finished at most
            // once here.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Ends the whole login flow. */
    public static void clearAll() {
        clearLoginActivities();
    }
}
