/*
 * Gathers the vote editor's colour lookups from ConfigureUtils and its upload dialog from
 * MMProgress, so the editor's screens share one source for these values.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MMProgress;

import java.util.Map;

/**
 * Colours and the upload progress of the vote editor.
 */
public class ModEventVotingUtil {

    /** Colour of the "send" text: the module's navigation title colour, white when unset. */
    public static int getTitleColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#ffffff");
    }

    /** Button colour: the module's, else the app's main colour. */
    public static int getButtonBg(Map<String, String> module_data) {
        // Looks up button_backgroundcolor in module_data, then colorScheme in the app-wide
        // config_map, with #ffffff as the last fallback.
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
    }

    /**
     * Shows a dialog with a fixed "uploading, please wait" text; the returned Dialog is the
     * caller's to dismiss when the upload ends.
     */
    public static Dialog showProgress(Context context, boolean cancelable) {
        return MMProgress.showProgress(context, "正在上传，请稍候...", cancelable);
    }
}
