/*
 * Holds one browse record as seven independently settable fields, all Strings except one list of
 * Strings. Each field has a plain get/set pair, and nothing validates or derives a value. Java
 * serialization writes every field exactly as it is stored.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

public class User19BrowseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String module_id;
    private String infoId;
    private String content_id;
    private String id;
    /**
     * The getter returns, and the setter keeps, the very list reference passed in, so changes made
     * through either side show in this object. Java serialization succeeds only if the runtime
     * list class is Serializable.
     */
    private List<String> child_datas;
    private String duration;
    private String entry;

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getChild_datas() {
        return child_datas;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
}
