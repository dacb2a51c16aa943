/*
 * Holds one date-strip day as two strings that are set and read only through the accessors; both
 * stay null until set.
 */
package com.zenbefen.android.factory.helpmodule;

/**
 * One day of the help-radio date strip: month and day of month, as the server sends them
 * (plain numbers such as "3" and "14").
 */
public class HelpRadioBean {
    private String month;
    private String date;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
