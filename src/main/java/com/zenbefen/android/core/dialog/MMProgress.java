/*
 * Builds a SweetAlert progress dialog with a fixed bar colour and the given message, or a default
 * title when the message is empty. The dialog is shown unless the context is a finishing activity,
 * and it is returned either way. dismissProgress closes such a dialog only while it is showing.
 */
package com.zenbefen.android.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * A progress spinner owned by the caller. Unlike DialogUtil.showProgress, which keeps one shared
 * dialog, each call returns its own dialog for the caller to dismiss.
 */
public class MMProgress {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText(TextUtils.isEmpty(message) ? "加载中..." : message);
        dialog.setCancelable(cancelable);
        // A non-activity context is always shown on; a finishing activity gets the dialog back
        // unshown, and dismissProgress then skips it.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void dismissProgress(Dialog dialog) {
        // A null or hidden dialog is ignored, so a second call does nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already detached with its activity.
            }
        }
    }
}
