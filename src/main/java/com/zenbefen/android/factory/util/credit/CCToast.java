/*
 * Shows either a text message or a caller-supplied view as a non-focusable, non-touchable
 * toast-type window, added straight through WindowManager. The window manager, the shown views and
 * one LayoutParams object are static and shared, so show and hide operate on the most recently
 * stored references. hide() removes whichever views are still stored and then drops the window
 * manager.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;

public class CCToast {

    private static WindowManager wm;
    /**
     * Both show methods reuse this single params object. Each call resets every field it relies
     * on, so the values from an earlier call do not carry over.
     */
    private static WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private static TextView tv;
    private static View mView;

    /**
     * Each call overwrites tv and the shared mParams; a text view still shown from an earlier
     * call is removed first.
     */
    public static void show(final String text, Context context) {

        if (wm != null && tv != null) {
            wm.removeView(tv);
        }
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        tv = Util.getNewTextView(context);
        tv.setText(text);
        tv.setTextSize(20);
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.windowAnimations = R.style.AnimRight;
        mParams.setTitle("Toast");
        // Because the window is neither focusable nor touchable, touches and key input reach the
        // screen beneath it. The screen is also kept on while the window is shown.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        wm.addView(tv, mParams);

    }

    /**
     * Differs from the text variant: it uses full width and the AnimToast animation, and it stores
     * the view in mView, which hide() removes.
     */
    public static void show(final View view, Context context) {

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mView = view;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mParams.windowAnimations = R.style.AnimToast;
        mParams.setTitle("Toast");
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        wm.addView(mView, mParams);
    }

    /**
     * tv and mView are each removed and cleared when present. wm is reset only after both are
     * gone.
     */
    public static void hide() {
        if (wm != null) {
            if (tv != null) {
                wm.removeView(tv);
                tv = null;
            }
            if (mView != null) {
                wm.removeView(mView);
                mView = null;
            }
            if (tv == null && mView == null) {
                wm = null;
            }
        }
    }
}
