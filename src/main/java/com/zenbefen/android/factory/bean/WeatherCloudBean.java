/*
 * Holds the current weather for one city, together with a list of per-day WeatherCloudDayBean
 * entries, as serializable state with plain accessors. Serializing it also writes nowICon, so it
 * needs ImageData to be Serializable; otherwise writing a bean with a non-null icon throws
 * NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class WeatherCloudBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ImageData nowICon;
    /**
     * The setter stores the given list itself, not a copy. A null list is kept as null, so readers
     * must check it before iterating.
     */
    private List<WeatherCloudDayBean> dailyBean;
    private String city_name;
    private String nowTxt;
    private String typeface;
    private String now_tmp;

    public ImageData getNowICon() {
        return nowICon;
    }

    public void setNowICon(ImageData nowICon) {
        this.nowICon = nowICon;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNowTxt() {
        return nowTxt;
    }

    public void setNowTxt(String nowTxt) {
        this.nowTxt = nowTxt;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }
}
