/*
 * One helper that asks the window to become translucent, only on API level R and newer; on older
 * versions it does nothing.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.os.Build;

/**
 * Window helpers for swipe-back activities.
 */
public class SwipeBackUtils {

    /** Lets the activity below show through while this one is swiped away. */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
