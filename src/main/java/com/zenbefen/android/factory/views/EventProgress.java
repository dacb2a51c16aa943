/*
 * Builds a small untitled dialog in code, with no layout file: a vertical, centred column holding
 * a spinner above an uploading hint. The dialog is already shown when it is returned, so the
 * caller keeps the result only to dismiss it later.
 */
package com.zenbefen.android.factory.views;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;

/**
 * The "uploading" dialog of the event screens: a spinner and a hint, shown at once.
 */
public class EventProgress {

    /** Shows the dialog; cancelable: whether back / a tap outside closes it. */
    public static Dialog showProgress(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20 dp turned into pixels for this screen, e.g. 60 px at density 3; the hint sits half of
        // that below the spinner.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        TextView hint = new TextView(context);
        hint.setText(R.string.views_a_uploading);
        hint.setPadding(0, pad / 2, 0, 0);
        content.addView(hint);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // The same flag drives both back and outside taps, so a non-cancelable dialog stays open
        // until the caller dismisses it.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }
}
