/*
 * Stateless helpers that share only the 1-to-12 month convention.
 */
package com.zenbefen.android.factory.sign;

import java.util.Calendar;

/**
 * Calendar arithmetic of the sign-in calendar. Months are 1 to 12.
 */
public class SpecialCalendar {

    /**
     * Gregorian rule: 2024 and 2000 are leap years; 1900 is not, being divisible by 100 but not by
     * 400.
     */
    public boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** Days of the month; month 0 stands for the December before January (31). */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        // Any other value, 0 and 13 included, falls to default and gives 31.
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /** Weekday of the month's first day: 0 Sunday to 6 Saturday. */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields so only year, month and day 1 fix the date.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1; DAY_OF_WEEK is 1 for Sunday, so
        // subtracting 1 gives 0.
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
