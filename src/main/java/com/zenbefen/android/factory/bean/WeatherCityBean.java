/*
 * Holds one city entry, an int id plus name, temperature and image strings, with plain accessors;
 * id starts at 0 and the strings at null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherCityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int, so an unset id cannot be told apart from a real id of 0.
     */
    private int id;
    private String city_name;
    private String city_temp;
    private String city_img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCity_temp() {
        return city_temp;
    }

    public void setCity_temp(String city_temp) {
        this.city_temp = city_temp;
    }

    public String getCity_img() {
        return city_img;
    }

    public void setCity_img(String city_img) {
        this.city_img = city_img;
    }
}
