/*
 * Static helpers that read today's date from a new default-time-zone Calendar on each call.
 */
package com.zenbefen.android.factory.helpmodule;

import java.util.Calendar;

/**
 * Today's day of month and month, as the date strip compares them.
 */
public class InternalDateUtil {

    /** Day of the month, 1 to 31. */
    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Month, 1 (January) to 12. */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so January comes back as 0 and the +1 turns it into 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
