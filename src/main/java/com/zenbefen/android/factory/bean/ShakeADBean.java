/*
 * Carries twelve string fields describing one item, all stored and returned exactly as set, with
 * no parsing or checking. Even values that could be numbers, such as pos_id, are kept as text, so
 * any comparison or conversion falls to the callers. Every field is null until set, and
 * Serializable lets the whole object be passed between components.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ShakeADBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mtype;
    private String material;
    private String link;
    private String id;
    /**
     * ad_id and id are separate fields; setting one never touches the other.
     */
    private String ad_id;
    private String pos_id;
    private String title;
    private String brief;
    private String name;
    private String pubid;
    private String url;
    /**
     * Held as text like the rest, so a caller that tests it compares strings and must handle null
     * when it was never set.
     */
    private String force;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPubid() {
        return pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
