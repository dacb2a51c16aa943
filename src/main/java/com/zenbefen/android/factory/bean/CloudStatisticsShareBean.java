package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Serializable bundle of String values describing one piece of content for statistics and sharing:
 * site, column, content ids, type, title, publish time, counts, share URL and comment text. Every
 * field is a String, null until set, and the accessors neither check nor convert anything. Java
 * serialization matches fields by name, so the odd spellings stsatis_sign and statiticsPreAction
 * must stay as they are for earlier serialized beans to keep their values, and the getters follow
 * the same spelling.
 */
public class CloudStatisticsShareBean implements Serializable {
    /**
     * Fixed so the serialized form stays compatible while field names and types stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String stsatis_sign;
    private String site_id;
    private String content_id;
    private String content_fromid;
    private String title;
    private String column_id;
    private String column_name;
    private String bundle_id;
    /**
     * Counts are Strings, so a caller doing arithmetic must parse them, and an empty or null value
     * needs handling first.
     */
    private String data_num;
    private String content_type;
    private String publish_time;
    private String module_id;
    private String id;
    private String commentContent;
    private String statiticsPreAction;
    private String trsThirdId;
    private String shareUrl;
    private String rid;
    /**
     * Another count kept as a String, with the same parsing need as data_num.
     */
    private String praise_num;

    public String getStsatis_sign() {
        return stsatis_sign;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getStatiticsPreAction() {
        return statiticsPreAction;
    }

    public void setStatiticsPreAction(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
