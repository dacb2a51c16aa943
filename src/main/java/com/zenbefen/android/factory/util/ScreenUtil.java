/*
 * Copies the display metrics into the static Variable fields, so other code can use screen size
 * without a Context. The values are a snapshot and change only when initScreenProperties runs
 * again.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Screen size, density and status bar height.
 */
public class ScreenUtil {

    /**
     * Stores the display width/height (px), density and status bar height in Variable.
     */
    public static void initScreenProperties(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels of the orientation current at the call, as the display metrics report them.
        Variable.WIDTH = dm.widthPixels;
        Variable.HEIGHT = dm.heightPixels;
        Variable.DESITY = dm.density;
        Variable.BARHEIGHT = getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Activity activity) {
        // The cast selects the private Context overload, so this does not call itself.
        return getStatusBarHeight((Context) activity);
    }

    /** The system's status_bar_height, 25dp when the system does not define one. */
    private static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // Looks the dimension up by name in the android package; 0 means it is not defined.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        // Converts 25dp to pixels with rounding, e.g. density 3.0 gives (int) 75.5 = 75.
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
