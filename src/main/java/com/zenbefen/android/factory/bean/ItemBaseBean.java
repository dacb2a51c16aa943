/*
 * Holds a generic item: ids, title, image url, text, timing, counters, flags and link fields as
 * strings, a child_datas string list, an untyped child_list_datas list, an ad flag and a transient
 * response object. Accessors only store and return values, so the bean adds no defaults, parsing
 * or checks. Which fields are filled depends entirely on the code that sets them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class ItemBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * column_id, content_id, module_id and content_fromid are separate id strings next to id.
     * Nothing here derives one from another or keeps them in step.
     */
    private String column_id;
    private String id;
    private String imgUrl;
    private String title;
    private String content_id;
    private String live_status;
    private String subscribe_name;
    /**
     * The setter keeps the caller's list. Because the field is declared only as List, the concrete
     * list must be serializable for this bean to serialize.
     */
    private List<String> child_datas;
    /**
     * format_duration and duration are independent strings, and nothing converts between them, so
     * setting one leaves the other unchanged.
     */
    private String format_duration;
    private String duration;
    private String module_id;
    private String comment_num;
    /**
     * A raw List with no element type, so the compiler checks nothing put in or read out. Readers
     * must cast each element, and a wrong cast fails only at run time with ClassCastException.
     * Every element must also be Serializable when the bean is serialized.
     */
    private List child_list_datas;
    private String tag;
    private String click_num;
    /**
     * A primitive boolean, so it is false until setAd(true) is called and can never be null,
     * unlike the string flags around it.
     */
    private boolean ad;
    /**
     * is_have_content_video and is_svideo are strings, not booleans; the bean keeps the text as
     * given and assigns it no meaning.
     */
    private String is_have_content_video;
    private String cssid;
    /**
     * The only transient field, so Java serialization skips it and getResponse returns null after
     * the bean is written and read back. Its object therefore need not be Serializable.
     */
    private transient Object response;
    private String video;
    /**
     * outlink, content_url and video are separate strings, and nothing here chooses among them or
     * falls back from one to another.
     */
    private String outlink;
    private String brief;
    private String publish_time;
    private String column_name;
    private String is_svideo;
    /**
     * aspect is text, so any numeric use requires the caller to parse it and handle null or
     * malformed values.
     */
    private String aspect;
    private String content_fromid;
    private String content_url;
    /**
     * praise_num, tuji_num, click_num and comment_num are held as text, so arithmetic on them
     * needs parsing with a fallback for null or non-numeric values.
     */
    private String praise_num;
    private String tuji_num;

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public List getChild_list_datas() {
        return child_list_datas;
    }

    public void setChild_list_datas(List child_list_datas) {
        this.child_list_datas = child_list_datas;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getIs_have_content_video() {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getTuji_num() {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }
}
