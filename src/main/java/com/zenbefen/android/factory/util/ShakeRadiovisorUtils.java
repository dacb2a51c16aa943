/*
 * Loads an ImageData into an ImageView through ImageLoaderUtil, showing a themed placeholder when
 * no image can be shown, reads a button colour from a style map, computes a timestamp string some
 * days ahead, and draws a random number. The date path runs from getTimestamp into getDatas, which
 * recurses with getLastDayOfMonth to carry day overflow into later months and years.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ShakeRadiovisorUtils {
    public static HashMap<String,Activity> activity_map = new HashMap<>();

    /**
     * A loading_type of 0 selects ImageLoaderUtil.loading_50 as the placeholder. The placeholder
     * is shown instead of a download when imageData is null, its URL is empty, or isActivityRun
     * reports the Activity as finishing or destroyed.
     */
    public static void loadImage(Context mContext, ImageData imageData, ImageView mMagazineItem_ivImg, int width, int height, int loading_type) {
        if (loading_type == 0) {
            loading_type = ImageLoaderUtil.loading_50;
        }

        if (imageData == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, mMagazineItem_ivImg, loading_type);
            return;
        }

        if (TextUtils.isEmpty(imageData.getUrl())) {
            ThemeUtil.setImageResource(mContext, mMagazineItem_ivImg, loading_type);
            return;
        }

        String url = "";
        HashMap<String, Object> imgMap = new HashMap<String, Object>();

        url = !TextUtils.isEmpty(imageData.getUrl()) ? imageData.getUrl() : "";
        imgMap.put(ImageLoaderUtil.IMAGE_URL, url);

        String original_width = "" + imageData.getWidth();
        String original_height = "" + imageData.getHeight();
        original_width = !TextUtils.isEmpty(original_width) ? original_width : "0";
        original_height = !TextUtils.isEmpty(original_height) ? original_height : "0";

        imgMap.put(ImageLoaderUtil.PLEASE_HOLDER, loading_type);
        // The loader gets the source size and the target size as "width,height" strings; for
        // example an 800x600 image shown at 200x150 gives "800,600" and "200,150".
        imgMap.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, original_width + "," + original_height);
        imgMap.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);

        ImageLoaderUtil.loadingImg(mContext, mMagazineItem_ivImg, imgMap, null);

    }

    /**
     * Returns true when the Activity is going away. Below API 17, where isDestroyed does not
     * exist, it falls back to isFinishing; any non-Activity context returns false.
     */
    @SuppressLint("NewApi")
    private static boolean isActivityRun(Context c) {
        if (c instanceof Activity) {
            boolean isFinishing = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isFinishing = ((Activity) c).isFinishing();
            } else
                isFinishing = ((Activity) c).isDestroyed();

            return isFinishing;
        } else {
            return false;
        }
    }

    /**
     * Reads the "attrs/button_backgroundcolor" colour from the style map through ConfigureUtils,
     * passing "#ffffff" as the fallback.
     */
    public static final int getButtonBg(Map<String, String> style) {
        return ConfigureUtils.getMultiColor(style, "attrs/button_backgroundcolor", "#ffffff");
    }

    /**
     * 返回当月的天数()
     *
     * @param year 年代（如2012）
     * @param month 月份 (1-12)
     * @return 当月的总天数（如：2012年2月，返回29）
     */
    private static int getLastDayOfMonth(int year, int month) {
        // Callers pass a 1-based month, which is turned into Calendar's 0-based value below.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // Setting DATE to 1 before reading the actual maximum means a current day of 31 cannot
        // roll the calendar over into the next month. For example, (2012, 2) returns 29.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
        return cal.get(Calendar.DATE);
    }

    /**
     * 获取指定天数后的时间戳
     */
    public static String getTimestamp(int n) {
        int year = -1;// 年代
        int month = -1;// 月份，1-12
        int day = -1;// 日期

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) + 1;
        // n is added to the day of month without normalising, so the day may exceed the month's
        // length; getDatas carries the overflow.
        day = cal.get(Calendar.DAY_OF_MONTH) + n;

        return getDatas(year, month, day);
    }

    /**
     * 返回时间戳
     */
    private static String getDatas(int year, int month, int day) {
        // Each recursion step moves forward one month and subtracts that month's length, so it
        // ends. For example, month 1 with day 35 and a 31-day January calls getDatas(year, 2, 4),
        // and overflow in month 12 rolls into January of the next year.
        int lastDay = getLastDayOfMonth(year, month);
        switch (month) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                if (day > lastDay)
                    return getDatas(year, ++month, day - lastDay);
                else
                    break;
            case 12:
                if (day > lastDay)
                    return getDatas(year + 1, 1, day - lastDay);
                else
                    break;
            default:
                break;
        }

        // Builds a zero-padded midnight string; for example month 2 and day 4 give "-02-04
        // 00:00:00" after the year.
        String date = year
                + "-"
                + (month < 10 ? ("0" + month) : month)
                + "-"
                + (day < 10 ? ("0" + day) : day)
                + " "
                + "00:00:00";

        long timestamp = 0;
        try {
            // A conversion failure leaves timestamp at 0, so the method then returns "0".
            timestamp = DataConvertUtil.stringToTimestamp(date, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timestampStr = Long.toString(timestamp);
        // Only the first 10 digits are kept; for a 13-digit millisecond value this leaves whole
        // seconds.
        if (timestampStr.length() > 10) {
            timestampStr = timestampStr.substring(0, 10);
        }
        return timestampStr;
    }

    /**
     * 获取随机数
     */
    public static int getRandom(int num) {
        // Returns a value from 0 to num - 1; Random.nextInt throws IllegalArgumentException when
        // num is not positive.
        Random random = new Random();
        return random.nextInt(num);
    }
}
