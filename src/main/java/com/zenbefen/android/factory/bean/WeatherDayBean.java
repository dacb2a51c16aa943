/*
 * Holds a reduced per-day forecast: day and night ImageData icons plus strings for tmpMax, tmpMin,
 * txt_n, dir and sc, each stored exactly as its setter receives it. Unlike WeatherCloudDayBean it
 * has no txt_d field, so only the txt_n text travels with the two icons.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherDayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ImageData icon_d;
    private ImageData icon_n;
    /**
     * Both temperatures are strings; a numeric comparison needs parsing and must handle null.
     */
    private String tmpMax;
    private String tmpMin;
    private String txt_n;
    private String dir;
    private String sc;

    public ImageData getIcon_d() {
        return icon_d;
    }

    public void setIcon_d(ImageData icon_d) {
        this.icon_d = icon_d;
    }

    public ImageData getIcon_n() {
        return icon_n;
    }

    public void setIcon_n(ImageData icon_n) {
        this.icon_n = icon_n;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTxt_n() {
        return txt_n;
    }

    public void setTxt_n(String txt_n) {
        this.txt_n = txt_n;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }
}
