package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable weather snapshot: current, minimum and maximum temperature, status, area, humidity
 * and ultraviolet as text, and an ImageData icon. Nothing is parsed or checked here, so a value
 * arrives at the caller exactly as it was set.
 */
public class Apps13WeatherBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Temperatures are Strings, so any arithmetic or comparison needs parsing by the caller.
     */
    private String tmpCurrent;
    private String weatherStatus;
    private String areaCurrent;
    private String tmpMin;
    private String tmpMax;
    private String humidity;
    private String ultraviolet;
    /**
     * Serializing this bean also serializes the icon, which throws NotSerializableException unless
     * ImageData is Serializable.
     */
    private ImageData weatherIcon;

    public String getTmpCurrent() {
        return tmpCurrent;
    }

    public void setTmpCurrent(String tmpCurrent) {
        this.tmpCurrent = tmpCurrent;
    }

    public String getWeatherStatus() {
        return weatherStatus;
    }

    public void setWeatherStatus(String weatherStatus) {
        this.weatherStatus = weatherStatus;
    }

    public String getAreaCurrent() {
        return areaCurrent;
    }

    public void setAreaCurrent(String areaCurrent) {
        this.areaCurrent = areaCurrent;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getUltraviolet() {
        return ultraviolet;
    }

    public void setUltraviolet(String ultraviolet) {
        this.ultraviolet = ultraviolet;
    }

    public ImageData getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(ImageData weatherIcon) {
        this.weatherIcon = weatherIcon;
    }
}
