/*
 * Helpers for the share screens. initScreenSize must run before ShareVariable.WIDTH or
 * share_url_prefix is read, since it fills both. getShareClientName names the app from
 * Variable.APP_NAME, or from the application label when that is empty, and fills it into a string
 * resource. saveResToPath decodes a drawable resource and hands it to BitmapCompressUtil to write
 * as a PNG in the cache directory, reporting through the listener.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;

/**
 * Helpers of the share screens: screen width, dp sizes, the client name appended to shared
 * texts, and saving an icon resource as a file to share.
 */
public class ShareCommonUtil {

    /** Stores the screen width in ShareVariable.WIDTH and refreshes the share link prefix. */
    public static void initScreenSize() {
        DisplayMetrics dm = BaseApplication.getInstance().getResources().getDisplayMetrics();
        ShareVariable.WIDTH = dm.widthPixels;
        // Reads share_url_prefix from the loaded configuration map. A missing key gives "".
        ShareVariable.share_url_prefix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/share_url_prefix", "");
    }

    public static int toDip(float dp) {
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 1.5 gives 15.5, which becomes 15.
        return (int) (dp * density + 0.5f);
    }

    public static int toDip(int dp) {
        return toDip((float) dp);
    }

    public static void setVisibility(View view, int visibility) {
        // The view is changed only when its visibility actually differs, and a null view is
        // ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** "（来自<app name>客户端）", or "" when the app has no name. */
    public static String getShareClientName() {
        Context context = BaseApplication.getInstance();
        String name = Variable.APP_NAME;
        // When APP_NAME is empty, the label from the app's manifest is used instead.
        if (TextUtils.isEmpty(name)) {
            CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
            name = label == null ? "" : label.toString();
        }
        return TextUtils.isEmpty(name) ? "" : context.getString(R.string.util_share_client_name, name);
    }

    /** Writes the drawable resource as a PNG file in the cache and reports its path. */
    public static void saveResToPath(Activity activity, int resId, BitmapCompressUtil.ISaveImageListener listener) {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        // decodeResource gives null for a missing or non-bitmap resource. The listener is then
        // told it failed and nothing is written.
        if (bitmap == null) {
            if (listener != null) {
                listener.failed();
            }
            return;
        }
        // The file name depends only on resId, so saving the same resource again writes to the
        // same cache file.
        String path = new File(activity.getCacheDir(), "share_res_" + resId + ".png").getAbsolutePath();
        BitmapCompressUtil.saveBitmapToSD(path, bitmap, listener);
    }
}
