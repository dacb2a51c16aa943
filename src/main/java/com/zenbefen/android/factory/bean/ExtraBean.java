/*
 * Carries extra attributes for an item: item_php_url, module_id, two link fields, an image url, an
 * m3u8 source, a title and tuji_Count. All are independent strings with no validation.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ExtraBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String item_php_url;
    private String module_id;
    /**
     * special_outlink and outLink are separate fields. Nothing here chooses between them, so
     * callers decide which link wins when both are set.
     */
    private String special_outlink;
    /**
     * outLink uses a capital L, unlike outlink in FavorBean, so code copying between the two must
     * map the names explicitly.
     */
    private String outLink;
    private String imgUrl;
    private String m3u8;
    private String title;
    /**
     * tuji_Count is text, so a caller showing or comparing it as a number must parse it.
     */
    private String tuji_Count;

    public String getItem_php_url() {
        return item_php_url;
    }

    public void setItem_php_url(String item_php_url) {
        this.item_php_url = item_php_url;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getSpecial_outlink() {
        return special_outlink;
    }

    public void setSpecial_outlink(String special_outlink) {
        this.special_outlink = special_outlink;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }
}
