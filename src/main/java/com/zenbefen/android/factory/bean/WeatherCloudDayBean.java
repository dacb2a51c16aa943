/*
 * Holds one forecast day as serializable state: day and night ImageData icons, plus strings for
 * date, hum, pop, pres, the max and min temperatures, deg, dir, sc, spd, txt_d and txt_n. Each
 * field has a plain getter and setter. Nothing is parsed or validated, so any field may be null or
 * hold text in any form.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class WeatherCloudDayBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * icon_d and icon_n are separate references. A caller may set both to the same ImageData; Java
     * serialization then writes that object once and restores the shared reference on reading.
     */
    private ImageData icon_d;
    private ImageData icon_n;
    private String date;
    private String hum;
    private String pop;
    private String pres;
    /**
     * tmpMax and tmpMin are strings, so comparing them needs parsing first; a plain string compare
     * would rank "9" above "10".
     */
    private String tmpMax;
    private String tmpMin;
    private String deg;
    private String dir;
    private String sc;
    private String spd;
    /**
     * txt_d and txt_n are set independently of each other and of the icons; setting one never
     * fills another.
     */
    private String txt_d;
    private String txt_n;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHum() {
        return hum;
    }

    public void setHum(String hum) {
        this.hum = hum;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getPres() {
        return pres;
    }

    public void setPres(String pres) {
        this.pres = pres;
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

    public String getDeg() {
        return deg;
    }

    public void setDeg(String deg) {
        this.deg = deg;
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

    public String getSpd() {
        return spd;
    }

    public void setSpd(String spd) {
        this.spd = spd;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }

    public String getTxt_n() {
        return txt_n;
    }

    public void setTxt_n(String txt_n) {
        this.txt_n = txt_n;
    }
}
