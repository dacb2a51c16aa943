/*
 * Describes one favorite entry: title, brief, timestamps, unique and content ids, an IndexPicBean
 * cover, a nested ExtraBean, a pic1 string, links and save_time. Several values exist both here
 * and inside extra: module_id, outlink versus outLink, and tuji_Count. The setters keep neither
 * copy in step with the other, so reads must pick their source deliberately.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class FavorBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * update_time, endTime, create_time and save_time are all text and never parsed here. Sorting
     * or comparing by them needs a parse that also handles null.
     */
    private String update_time;
    /**
     * mod_uniqueid, app_uniqueid, content_id and data_id are separate ids. There is no equals
     * override, so two beans with equal ids are still different objects.
     */
    private String mod_uniqueid;
    private String app_uniqueid;
    private String content_id;
    private String data_id;
    private String endTime;
    private String brief;
    /**
     * indexpic is an IndexPicBean while pic1 is a plain string. Both may be set, and nothing here
     * prefers one over the other.
     */
    private IndexPicBean indexpic;
    /**
     * extra is held by reference and serialized with this bean. Serialization also requires the
     * IndexPicBean in indexpic to be Serializable.
     */
    private ExtraBean extra;
    private String pic1;
    private String module_id;
    private String outlink;
    private String create_time;
    private String tuji_Count;
    private String content_url;
    private String save_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
