/*
 * Holds one custom ad record as independent strings: names and ids, a link, a publish time, a
 * media type with material and m3u8 sources, a brief, and the imptracker and clktracker values. No
 * method links these fields, so which source applies for a given mtype is left to callers.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CustomAdBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ad_name;
    private String ad_title;
    private String ad_id;
    private String ad_pos_id;
    private String ad_outlink;
    /**
     * ad_publish_time is stored as text and never parsed here, so callers must format or compare
     * it themselves.
     */
    private String ad_publish_time;
    /**
     * mtype is plain text, and no check ties it to ad_material or m3u8, so both sources may be
     * set, or neither.
     */
    private String mtype;
    private String ad_material;
    private String m3u8;
    private String ad_brief;
    /**
     * imptracker and clktracker are plain strings returned unchanged. Nothing in this bean fires
     * or records them.
     */
    private String imptracker;
    private String clktracker;

    public String getAd_name() {
        return ad_name;
    }

    public void setAd_name(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_pos_id() {
        return ad_pos_id;
    }

    public void setAd_pos_id(String ad_pos_id) {
        this.ad_pos_id = ad_pos_id;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getAd_publish_time() {
        return ad_publish_time;
    }

    public void setAd_publish_time(String ad_publish_time) {
        this.ad_publish_time = ad_publish_time;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getAd_material() {
        return ad_material;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getAd_brief() {
        return ad_brief;
    }

    public void setAd_brief(String ad_brief) {
        this.ad_brief = ad_brief;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }
}
