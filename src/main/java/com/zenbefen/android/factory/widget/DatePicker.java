/*
 * Lays a single WheelView into this layout and maps each wheel index to a calendar day counted
 * from a base date fixed at construction. Index DAYS_BEFORE is the construction day, so the range
 * stays anchored to that day if the picker outlives midnight. Every date the class produces comes
 * from dayAt, which copies the base date and adds days, and both the displayed text and the
 * listener are derived from it.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date wheel running from a year before today to two years after it; an index is a day of that
 * range, today is getCurrentItemIndex().
 */
public class DatePicker extends LinearLayout {

    /** Told the chosen index and its date (month 1-12; week is Calendar.DAY_OF_WEEK). */
    public interface OnChangeListener {
        void onChange(int index, int year, int month, int day, int week);
    }

    /**
     * With DAYS_AFTER this gives 365 + 730 + 1 = 1096 items: index 0 is 365 days back, 365 is
     * today and 1095 is 730 days ahead.
     */
    private static final int DAYS_BEFORE = 365;
    private static final int DAYS_AFTER = 730;
    /**
     * Indexed by DAY_OF_WEEK minus 1, so Sunday (1) maps to entry 0.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final WheelView wheel;
    /**
     * Base date at index 0; it is never changed after the constructor, because dayAt works on
     * clones.
     */
    private final Calendar first;
    private OnChangeListener onChangeListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        first = Calendar.getInstance();
        // Fixing the time at midday keeps every derived date away from a midnight boundary when
        // days are added.
        first.set(Calendar.HOUR_OF_DAY, 12);
        first.add(Calendar.DAY_OF_MONTH, -DAYS_BEFORE);
        wheel = new WheelView(context);
        wheel.setViewAdapter(new WheelView.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return DAYS_BEFORE + DAYS_AFTER + 1;
            }

            @Override
            public CharSequence getItemText(int index) {
                Calendar day = dayAt(index);
                // Year, zero-padded month and day, then the weekday name from WEEK.
                return String.format(Locale.CHINA, "%d年%02d月%02d日 %s", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH),
                        WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            }
        });
        // Called before the listener below is attached, so moving to today does not report a
        // change.
        wheel.setCurrentItem(DAYS_BEFORE);
        wheel.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                if (onChangeListener != null) {
                    Calendar day = dayAt(newValue);
                    // Reported only when the rounded item actually changes; the month is shifted
                    // to 1-12, while the week is passed raw.
                    onChangeListener.onChange(newValue, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                            day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.DAY_OF_WEEK));
                }
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /** Index of today. */
    public int getCurrentItemIndex() {
        return DAYS_BEFORE;
    }

    public void setCurrentItem(int index) {
        // Goes through WheelView.setCurrentItem, which clamps out-of-range indexes to 0 or 1095
        // and calls the listener if the item changes.
        wheel.setCurrentItem(index);
    }

    /** {year, month (1-12), day} of the index; null outside the range. */
    public int[] getCustomItem(int index) {
        // Valid indexes run from 0 to 1095 inclusive.
        if (index < 0 || index > DAYS_BEFORE + DAYS_AFTER) {
            return null;
        }
        Calendar day = dayAt(index);
        return new int[]{day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
    }

    private Calendar dayAt(int index) {
        // Cloning keeps first unchanged; adding to it directly would shift every later date.
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, index);
        return day;
    }
}
