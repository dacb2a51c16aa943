/*
 * Two helpers for the weather chart: one draws an ImageView into a bitmap even before it has been
 * laid out, and one builds a run of date beans starting today. The date list moves a single
 * Calendar forward one day at a time, so month and year boundaries follow the calendar.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Weather2DataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers of the weather chart.
 */
public class WeatherCommonUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1 through
     * Saturday as 7.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * The view drawn into a bitmap at its laid-out size (measured at its layout parameters when it
     * has not been laid out).
     */
    public static Bitmap convertViewToBitmap(ImageView view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Without a fixed size in the layout params the fallback is 1px, so a view whose
            // params are wrap_content or match_parent is drawn at 1x1.
            int width = view.getLayoutParams() != null && view.getLayoutParams().width > 0
                    ? view.getLayoutParams().width : 1;
            int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                    ? view.getLayoutParams().height : 1;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max keeps createBitmap from getting a zero size, which it rejects.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The given number of days from today: weekday ("今天", "明天", then "周X"), month and day. */
    public static List<Weather2DataBean> getDateBeanList(int length) {
        List<Weather2DataBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // A length of zero or less gives an empty list.
        for (int i = 0; i < length; i++) {
            Weather2DataBean bean = new Weather2DataBean();
            if (i == 0) {
                bean.setWeekDay("今天");
            } else if (i == 1) {
                bean.setWeekDay("明天");
            } else {
                // From the third entry on, the weekday comes from the calendar itself. For
                // example, starting on a Friday, entry 2 falls on Sunday, which is index 0.
                bean.setWeekDay(WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            }
            // Calendar.MONTH counts from 0, so one is added to give 1 to 12.
            bean.setMonth(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            bean.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            list.add(bean);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
