/*
 * Shows short toasts, and does nothing when the context is null.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // Uses the application context so the toast does not hold a reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** The "press back again to exit" hint. */
    public static void exitApplicationToast(Context context, String msg) {
        showToast(context, msg);
    }
}
