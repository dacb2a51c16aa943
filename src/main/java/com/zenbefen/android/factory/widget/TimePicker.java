/*
 * Builds two cyclic WheelViews side by side whose labels are offsets from the clock time read once
 * in the constructor. One change listener is attached to both wheels. On any change it reads both
 * current indexes, turns them back into hour and minute with the base values, and reports all four
 * numbers to the single OnChangeListener. Positions are always set and read as wheel indexes,
 * never as clock values.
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
 * Hour and minute wheels. Both are cyclic and start at the time the picker was built: hour index
 * i is (that hour + i) mod 24, minute index j is (that minute + j) mod 60, so the current time is
 * index 0 on both.
 */
public class TimePicker extends LinearLayout {

    /** Told the wheel indexes and the hour and minute they stand for. */
    public interface OnChangeListener {
        void onChange(int hourIndex, int minsIndex, int hour, int mins);
    }

    private final WheelView hourWheel;
    private final WheelView minsWheel;
    /**
     * Fixed at construction, so a picker left open past the hour keeps counting from the original
     * time.
     */
    private final int baseHour;
    private final int baseMinute;
    private OnChangeListener onChangeListener;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        Calendar now = Calendar.getInstance();
        baseHour = now.get(Calendar.HOUR_OF_DAY);
        baseMinute = now.get(Calendar.MINUTE);
        // Passing the base makes index 0 show the current hour; e.g. at 22:50, hour index 3 reads
        // "01时" and minute index 15 reads "05分".
        hourWheel = newWheel(context, 24, baseHour, "时");
        minsWheel = newWheel(context, 60, baseMinute, "分");
        // Shared by both wheels, so turning either one reports the full time, not only the wheel
        // that moved.
        WheelView.OnWheelChangedListener changed = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onChangeListener != null) {
                    onChangeListener.onChange(hourWheel.getCurrentItem(), minsWheel.getCurrentItem(),
                            (baseHour + hourWheel.getCurrentItem()) % 24, (baseMinute + minsWheel.getCurrentItem()) % 60);
                }
            }
        };
        hourWheel.addChangingListener(changed);
        minsWheel.addChangingListener(changed);
        // Zero width with weight 1 each splits the row evenly between the two wheels.
        addView(hourWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(minsWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private static WheelView newWheel(Context context, final int count, final int base, final String unit) {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new WheelView.WheelAdapter() {
            @Override
            public int getItemsCount() {
                return count;
            }

            @Override
            public CharSequence getItemText(int index) {
                // The value is zero-padded to two digits and the unit is appended; the fixed
                // locale keeps the digits the same on every device.
                return String.format(Locale.CHINA, "%02d%s", (base + index) % count, unit);
            }
        });
        // Scrolling past the last index wraps to index 0, matching the mod arithmetic used in the
        // labels.
        wheel.setCyclic(true);
        return wheel;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    /** Index of the hour wheel's current item. */
    public int getHourCurrentItemIndex() {
        return hourWheel.getCurrentItem();
    }

    /** Index of the minute wheel's current item. */
    public int getMinsCurrentItemIndex() {
        return minsWheel.getCurrentItem();
    }

    /**
     * Takes a wheel position, not an hour: to show hour h, pass (h - base + 24) % 24, e.g. base 22
     * and hour 1 give index 3.
     */
    public void setHourCurrentItem(int index) {
        hourWheel.setCurrentItem(index);
    }

    public void setMinsCurrentItem(int index) {
        minsWheel.setCurrentItem(index);
    }
}
