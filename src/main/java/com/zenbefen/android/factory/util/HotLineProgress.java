/*
 * Shows the shared progress dialog with the upload message and returns it, so the caller can
 * dismiss it when the upload ends.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MMProgress;

/**
 * The "uploading" progress dialog of the hotline post editor.
 */
public class HotLineProgress {

    public static Dialog showProgress(Context context, boolean cancelable) {
        return MMProgress.showProgress(context, "正在上传，请稍候...", cancelable);
    }
}
