/*
 * Static helpers with no state beyond two constant tables: input checks for the sign-up form, an
 * intent that texts a number, and a map of image-loading options.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;

/**
 * Checks of the event sign-up form, texting a signer, and picture load maps.
 */
public class EventCommonUtil {

    /**
     * One weight for each of the first 17 characters of an identity number, matched by position.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11; index 2 holds 'X'.
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        // Leading and trailing spaces are trimmed before matching, so " 12345678901 " passes, and
        // null gives false.
        return mobile != null && mobile.trim().matches("1\\d{10}");
    }

    /** Only digits (at least one). */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("\\d+");
    }

    /**
     * A resident identity card number: 15 digits, or 17 digits and a check character that matches
     * the weighted checksum (X for 10).
     */
    public static boolean checkID(String id) {
        if (id == null) {
            return false;
        }
        String value = id.trim().toUpperCase();
        // A 15-digit number has no check character, so only its length and digits are tested.
        if (value.matches("\\d{15}")) {
            return true;
        }
        if (!value.matches("\\d{17}[0-9X]")) {
            return false;
        }
        // Worked case: if the weighted sum of the first 17 digits is 101, then 101 % 11 = 2, so
        // the last character must be 'X'. The earlier upper-casing lets a lower-case x match as
        // well.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (value.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES[sum % 11] == value.charAt(17);
    }

    /** Opens the messaging app with the number filled in. */
    public static void sendGroupMsg(Context context, String phoneNum) {
        if (context == null || TextUtils.isEmpty(phoneNum)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNum));
        // Needed when the context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Image load map (see ImageLoaderUtil) of a picture URL at the given size. */
    public static HashMap<String, Object> getPicMap(Context context, String url, int width, int height,
                                                    int placeHolder) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(ImageLoaderUtil.IMAGE_URL, url == null ? "" : url);
        map.put(ImageLoaderUtil.PLEASE_HOLDER, placeHolder);
        // The size goes in as "width,height" text, so 200 and 100 give "200,100"; the original
        // size is always "0,0".
        map.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
        map.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, "0,0");
        return map;
    }
}
