/*
 * Wraps a single list of WeatherDayBean entries. The setter keeps the caller's list by reference,
 * and the getter returns it unchanged, null included.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherStye1Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<WeatherDayBean> dailyBean;

    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
