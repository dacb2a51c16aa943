/*
 * Describes one slide entry, which may be content or an advert, through twenty plain fields and
 * accessors. The boolean ad and the int adPosition are typed; every other value, counts and times
 * included, is a string kept as given. Nothing here clears or fills the ad fields when ad changes,
 * so they can be set or null whatever ad says. Serializable lets the entry travel whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SliderDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to false, and adPosition to 0, so an entry never marked stays a non-advert at
     * position 0; its getter uses the isAd boolean form.
     */
    private boolean ad;
    private int adPosition;
    /**
     * A string, so a caller using it as a duration parses it and must handle null or text that
     * does not parse.
     */
    private String adv_duration;
    /**
     * imptracker and clktracker are separate strings, each returned as set; nothing here uses
     * them.
     */
    private String imptracker;
    private String clktracker;
    /**
     * ad_id, id, module_id, content_id and content_fromid are all independent; setting one does
     * not change another.
     */
    private String ad_id;
    private String id;
    private String module_id;
    private String title;
    private String content_id;
    private String content_fromid;
    private String imgUrl;
    private String outlink;
    private String publish_time;
    /**
     * num_comment and num_picture are text, so showing them needs no parsing, but doing arithmetic
     * on them does.
     */
    private String num_comment;
    private String num_picture;
    /**
     * site_id, bundle_id, column_id and column_name are set separately, and nothing here checks
     * that they match.
     */
    private String site_id;
    private String bundle_id;
    private String column_id;
    private String column_name;

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdv_duration() {
        return adv_duration;
    }

    public void setAdv_duration(String adv_duration) {
        this.adv_duration = adv_duration;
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

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public String getNum_picture() {
        return num_picture;
    }

    public void setNum_picture(String num_picture) {
        this.num_picture = num_picture;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }
}
