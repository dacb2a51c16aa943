/*
 * Holds one weather report as serializable state: a list of WeatherIndexBean entries, a list of
 * strings, and many string fields for the place, temperatures, wind, humidity and air readings.
 * Every value is stored exactly as set, with no parsing, no unit handling and no consistency check
 * between related fields. Unset fields stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes. Every element in the
     * two lists must also be Serializable, which WeatherIndexBean is, or serializing the bean
     * fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type. The
     * setter stores the caller's list by reference, so later changes to that list are visible
     * here.
     */
    private ArrayList<WeatherIndexBean> weather_index_list;
    /**
     * Handled the same way as weather_index_list: kept by reference, with null stored as given.
     */
    private ArrayList<String> image_url_list;
    private String bg_img_url;
    private String city_name;
    private String ray;
    /**
     * temp_range is kept apart from high_temp and low_temp; setting one never updates the others,
     * so callers must keep them in step.
     */
    private String temp_range;
    private String weather_brief;
    private String wind_level;
    private String update_time;
    private String format_date;
    private String air_index;
    private String air_quality;
    /**
     * The air readings are all strings, so a missing reading can be null, and any numeric
     * comparison needs parsing by the caller.
     */
    private String pm2_5;
    private String pm10;
    private String no2;
    private String so2;
    private String co;
    private String o3;
    /**
     * air_refresh_time and update_time are independent; nothing here ties the air readings to one
     * or the other.
     */
    private String air_refresh_time;
    private String humidity;
    /**
     * cur_temp, high_temp and low_temp are strings, so an ordering such as low not exceeding high
     * is not enforced.
     */
    private String cur_temp;
    private String high_temp;
    private String low_temp;

    public ArrayList<WeatherIndexBean> getWeather_index_list() {
        return weather_index_list;
    }

    public void setWeather_index_list(ArrayList<WeatherIndexBean> weather_index_list) {
        this.weather_index_list = weather_index_list;
    }

    public ArrayList<String> getImage_url_list() {
        return image_url_list;
    }

    public void setImage_url_list(ArrayList<String> image_url_list) {
        this.image_url_list = image_url_list;
    }

    public String getBg_img_url() {
        return bg_img_url;
    }

    public void setBg_img_url(String bg_img_url) {
        this.bg_img_url = bg_img_url;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getRay() {
        return ray;
    }

    public void setRay(String ray) {
        this.ray = ray;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public void setTemp_range(String temp_range) {
        this.temp_range = temp_range;
    }

    public String getWeather_brief() {
        return weather_brief;
    }

    public void setWeather_brief(String weather_brief) {
        this.weather_brief = weather_brief;
    }

    public String getWind_level() {
        return wind_level;
    }

    public void setWind_level(String wind_level) {
        this.wind_level = wind_level;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getFormat_date() {
        return format_date;
    }

    public void setFormat_date(String format_date) {
        this.format_date = format_date;
    }

    public String getAir_index() {
        return air_index;
    }

    public void setAir_index(String air_index) {
        this.air_index = air_index;
    }

    public String getAir_quality() {
        return air_quality;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public String getPm2_5() {
        return pm2_5;
    }

    public void setPm2_5(String pm2_5) {
        this.pm2_5 = pm2_5;
    }

    public String getPm10() {
        return pm10;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public String getNo2() {
        return no2;
    }

    public void setNo2(String no2) {
        this.no2 = no2;
    }

    public String getSo2() {
        return so2;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public String getCo() {
        return co;
    }

    public void setCo(String co) {
        this.co = co;
    }

    public String getO3() {
        return o3;
    }

    public void setO3(String o3) {
        this.o3 = o3;
    }

    public String getAir_refresh_time() {
        return air_refresh_time;
    }

    public void setAir_refresh_time(String air_refresh_time) {
        this.air_refresh_time = air_refresh_time;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public void setCur_temp(String cur_temp) {
        this.cur_temp = cur_temp;
    }

    public String getHigh_temp() {
        return high_temp;
    }

    public void setHigh_temp(String high_temp) {
        this.high_temp = high_temp;
    }

    public String getLow_temp() {
        return low_temp;
    }

    public void setLow_temp(String low_temp) {
        this.low_temp = low_temp;
    }
}
