/*
 * Small helpers of the gold mall screens: image loading with a default placeholder, a check for
 * blank or zero amounts, and navigation to a goods detail page.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Helpers of the gold mall screens.
 */
public class ModGoldMallUtil {

    public static void loadImage(Context context, ImageData image, ImageView imageView, int width, int height,
                                 int placeHolder) {
        // A placeholder of 0 means none was chosen, so the loader's loading_400 image is used
        // instead.
        ImageLoaderUtil.loadingImg(context, image == null ? "" : image.url, imageView,
                placeHolder == 0 ? ImageLoaderUtil.loading_400 : placeHolder, width, height);
    }

    /** Empty, or a number that is zero ("0", "0.00"): nothing to show. */
    public static boolean isEmpty(String value) {
        // The literal text "null" is treated as empty as well.
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return true;
        }
        try {
            // Any numeric zero such as "0.00" or "-0" counts as empty; text that is not a number,
            // e.g. "free", counts as something to show.
            return Double.parseDouble(value) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Opens a goods item's detail. */
    public static void goToGoodsDetail(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // The target page is named by joining the module sign with GoldMallStyle1GoodsDetail; the
        // item travels as the "id" extra.
        Go2Util.goTo(context, Go2Util.join(sign, "GoldMallStyle1GoodsDetail", null), "", "", bundle);
    }
}
