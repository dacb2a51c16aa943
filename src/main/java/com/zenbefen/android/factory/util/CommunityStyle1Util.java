/*
 * Small entry points shared by the community style 1 screens. One loads pictures through
 * ImageLoaderUtil, the other opens a member's home page through Go2Util.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Helpers of the community (forum) style 1 screens.
 */
public class CommunityStyle1Util {

    /** Stem of a member's community home page. */
    private static final String HOME_PAGE = "ModCommunityStyle1UserHome";

    public static void loadImage(Context context, ImageData image, ImageView imageView, int width, int height,
                                 int placeHolder) {
        // A null image is treated as an empty url, which shows the placeholder.
        loadImage(context, image == null ? "" : image.url, imageView, width, height, placeHolder);
    }

    /** An empty URL shows the placeholder (when one is given). */
    public static void loadImage(Context context, String url, ImageView imageView, int width, int height,
                                 int placeHolder) {
        // ImageLoaderUtil takes the placeholder before the size, the other way round from this
        // method.
        ImageLoaderUtil.loadingImg(context, url, imageView, placeHolder, width, height);
    }

    /** Opens the community home page of the member the bundle names ("user_id"). */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        // The bundle is passed on unchanged, so it must already hold "user_id". The target is
        // built from the caller's module sign and the home page stem.
        Go2Util.goTo(context, Go2Util.join(sign, HOME_PAGE, null), "", "", bundle);
    }
}
