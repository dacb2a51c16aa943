/*
 * Serializable holder of one media item: two int ratio values and twenty String fields, all set
 * and read through plain accessors with no checks or conversion. Counters such as click_num,
 * like_num and praise_num are Strings, so any arithmetic needs parsing by the caller, which must
 * also handle null or non-numeric text. The ints default to 0 and every String to null. Instances
 * share no state and need no call order, so any setter may run at any time.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MixMediaBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String logo;
    /**
     * Kept as two ints, not as a ratio. If a caller divides them, 16 by 9 in floating point gives
     * about 1.78, while integer division gives 1, and a height of 0 (the default) throws
     * ArithmeticException.
     */
    private int ratioWidth;
    private int ratioHeight;
    /**
     * The id, module_id, origin_id and site_id fields are all Strings and are compared as text,
     * never as numbers, here.
     */
    private String id;
    private String module_id;
    private String name;
    /**
     * A String, not a boolean; this class gives no rule for which values mean true, so readers
     * must compare it themselves.
     */
    private String audio_only;
    private String outlink;
    private String content_url;
    private String click_num;
    /**
     * Stored as given; nothing here checks that it is a valid address.
     */
    private String m3u8;
    private String like_num;
    /**
     * A String that is not parsed here, so its format is whatever the setter received.
     */
    private String save_time;
    private String origin_id;
    private String praise_num;
    private String site_id;
    /**
     * The program, time and curanchor fields and their next counterparts are six independent
     * Strings; nothing here keeps the two sets consistent or in order.
     */
    private String program;
    private String time;
    private String curanchor;
    private String nextprogram;
    private String nexttime;
    private String nextanchor;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCuranchor() {
        return curanchor;
    }

    public void setCuranchor(String curanchor) {
        this.curanchor = curanchor;
    }

    public String getNextprogram() {
        return nextprogram;
    }

    public void setNextprogram(String nextprogram) {
        this.nextprogram = nextprogram;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }

    public String getNextanchor() {
        return nextanchor;
    }

    public void setNextanchor(String nextanchor) {
        this.nextanchor = nextanchor;
    }
}
