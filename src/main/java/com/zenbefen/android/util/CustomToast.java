/*
 * Shows toasts through the application context. The text and string-resource overloads all funnel
 * into showToast(context, msg, duration, type), and the type is passed along but never read.
 * setToastAnim separately patches a Toast's window animation by reflection.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Toasts for the whole app. type is the caller's kind of message (0 plain, 100 hint, 101 failure,
 * 102 success); all kinds show the text the same way. duration 1 (or Toast.LENGTH_LONG) shows a
 * long toast, anything else a short one.
 */
public class CustomToast {

    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(Context context, CharSequence msg, int type) {
        showToast(context, msg, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, CharSequence msg, int duration, int type) {
        // A null context or empty text shows nothing, so an empty string resource is also skipped.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        // The application context is used so that the toast does not hold on to the caller's
        // Activity.
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId, int type) {
        showToast(context, resId, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int duration, int type) {
        if (context == null) {
            return;
        }
        // The resource is resolved here with getString and then handled exactly like text.
        showToast(context, context.getString(resId), duration, type);
    }

    /**
     * Gives the toast's window the fade in/out animation of style AnimToast. The window params
     * are private to Toast, so they are reached by reflection; if that fails the default stays.
     */
    public static void setToastAnim(Toast toast) {
        try {
            // This walks Toast.mTN and then that object's mParams field. A missing field, a
            // changed type or an access failure ends up in the catch and is only logged.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field paramsField = tn.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(tn);
            params.windowAnimations = R.style.AnimToast;
        } catch (Exception e) {
            LogUtil.d("CustomToast", "toast animation not set: " + e);
        }
    }
}
