/*
 * Static helpers that pass calls on to Util or read the context's resources, window and display,
 * keeping no state of their own. isSoftShowing compares the decor view's root height with the
 * visible window frame, and returns false when the activity, its window or a laid-out height is
 * missing.
 */
package com.zenbefen.android.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.util.Util;

/**
 * Small helpers DialogUtil uses: activity state, strings, screen width and the soft keyboard.
 */
public class DialogHelper {

    /**
     * True when the context is an activity that is finishing or already destroyed, so no dialog
     * may be shown on it.
     */
    public static boolean isActivityDestory(Context context) {
        // The whole check lives in Util.isActivityDestory.
        return Util.isActivityDestory(context);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Null-safe visibility change.
     */
    public static void setVisibility(View view, int visibility) {
        // Ignores a null view and skips the call when the view already has the wanted visibility.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Screen width in pixels, from the context's display metrics.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void showSoftInput(Context context, EditText editText) {
        // The context is not used; Util.showSoftInput takes only the field.
        Util.showSoftInput(editText);
    }

    /**
     * The keyboard counts as showing when it covers more than a quarter of the window's height:
     * the visible frame is then that much shorter than the root view.
     */
    public static boolean isSoftShowing(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getRootView().getHeight();
        // A root that is not laid out yet has no height to compare against, so the keyboard counts
        // as hidden.
        if (screenHeight <= 0) {
            return false;
        }
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: a root of 1920 px with the visible frame ending at 1000 gives 920 > 480, so
        // showing; a frame ending at 1800 gives 120, so hidden.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
