/*
 * Builds three NumberPickers and adds them side by side with equal weight. Year and month changes
 * call updateDays, which clamps the day wheel to the month's length. setPicker sets values
 * directly, so it calls updateDays itself.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year / month / day wheels put into the given picker view (a ViewGroup); the day wheel follows the
 * length of the chosen month. Values are read back as strings ("2001", "1", "31").
 */
public class WheelDate {
    public int screenheight;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    public WheelDate(View view) {
        yearPicker = new NumberPicker(view.getContext());
        monthPicker = new NumberPicker(view.getContext());
        dayPicker = new NumberPicker(view.getContext());
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(BirthDataView.MIN_YEAR);
        // Years run from BirthDataView.MIN_YEAR up to the current year.
        yearPicker.setMaxValue(thisYear);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        // Stays 31 until updateDays first runs.
        dayPicker.setMaxValue(31);
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);
        // A view that is not a ViewGroup gets no wheels on screen, though they still exist and can
        // be set and read.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setOrientation(LinearLayout.HORIZONTAL);
            }
            // Zero width with weight 1 gives each wheel a third of a horizontal LinearLayout.
            group.addView(yearPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            group.addView(monthPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            group.addView(dayPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time's fields, so only the year, month and day set here decide
        // the result.
        calendar.clear();
        // Calendar months count from 0, so wheel month 2 becomes 1; getActualMaximum then gives 28
        // or 29 for February, depending on the year.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Lowering the maximum below the current day also moves the day down, e.g. 31 becomes 30
        // when April is chosen.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** Shows the given date (month 1..12). */
    public void setPicker(int year, int month, int day) {
        // Year and month come first, and updateDays runs before the day is set, since a day above
        // the old maximum would be clamped. setValue does not fire the change listener.
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDays();
        dayPicker.setValue(day);
    }

    public void setCyclic(boolean cyclic) {
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);
    }

    public String getYear() {
        return String.valueOf(yearPicker.getValue());
    }

    public String getMonth() {
        return String.valueOf(monthPicker.getValue());
    }

    public String getDay() {
        return String.valueOf(dayPicker.getValue());
    }
}
