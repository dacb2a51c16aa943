/*
 * Holds weekDay, day and month as three independent strings with plain accessors; nothing checks
 * that they form a valid date or agree with each other, and unset fields stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Weather2DataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String weekDay;
    private String day;
    private String month;

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
