/*
 * Extends ItemBaseBean with further item fields: ad position and tracking values, display flags,
 * card mark text and colour, author and source, and counters kept as strings. Each field has a
 * plain getter and setter that store and return the value as given, without validation or
 * conversion. Reference fields start null, the int starts at 0 and the two booleans start false
 * until a setter runs.
 */
package com.zenbefen.android.factory.bean;

public class NewsBean extends ItemBaseBean {
    private String avatar;
    /**
     * Starts at 0 until setAdPos runs; the setter accepts any int, negatives included, so callers
     * treating it as a position must range-check it.
     */
    private int adPos;
    private String adv_duration;
    /**
     * imptracker and clktracker are opaque strings here; the bean never sends, parses or checks
     * them.
     */
    private String imptracker;
    private String clktracker;
    private String ad_id;
    private String site_id;
    private String bundle_id;
    /**
     * Unlike the string flags elsewhere in this class, is_sunroof and slide are primitive
     * booleans, so they read false rather than null when never set.
     */
    private boolean is_sunroof;
    private boolean slide;
    private String card_mark;
    /**
     * Stored verbatim; nothing here parses the colour text, so a caller turning it into a colour
     * must handle null or malformed values.
     */
    private String card_mark_color;
    /**
     * isTop is a String, so its getter returns text that callers compare, not a boolean.
     */
    private String isTop;
    private String source;
    private String author;
    /**
     * share_num and praise_count are counts held as text; parsing them with Integer.parseInt
     * throws NumberFormatException for null or non-digit values, since the setters store any
     * string.
     */
    private String share_num;
    private String praise_count;
    private String duanzi_is_praise;
    private String order_id;
    private String create_user;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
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

    /**
     * Named isIs_sunroof because the boolean getter prefix is added to the field name is_sunroof.
     */
    public boolean isIs_sunroof() {
        return is_sunroof;
    }

    public void setIs_sunroof(boolean is_sunroof) {
        this.is_sunroof = is_sunroof;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getDuanzi_is_praise() {
        return duanzi_is_praise;
    }

    public void setDuanzi_is_praise(String duanzi_is_praise) {
        this.duanzi_is_praise = duanzi_is_praise;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }
}
