/*
 * Holds one module's display and link fields as a plain mutable, serializable value object. Each
 * private field is read and written only through its own getter and setter, with no validation, no
 * defaults beyond Java's and no links between fields. Every reference field starts null, so
 * readers must handle a missing value for any of them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ModuleBean implements Serializable {
    /**
     * Fixed at 1 so serialized instances keep a stable stream identifier; changing it makes data
     * written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String module_id;
    private String name;
    private String outlink;
    /**
     * icon, icon1, icon2 and imageUrl are stored independently; setting one never fills or clears
     * the others, so a caller wanting a fallback must pick among them itself.
     */
    private String icon;
    private String icon1;
    private String url;
    /**
     * Serializing a ModuleBean with a non-null normal_pic also serializes this ImageData, so that
     * object must be serializable or writeObject throws NotSerializableException.
     */
    private ImageData normal_pic;
    private String id;
    private String brief;
    /**
     * force, is_open and is_new keep flag-like values as text; nothing here converts them, so
     * callers compare the strings themselves and must allow null.
     */
    private String force;
    private String type;
    private String is_open;
    private String is_new;
    private String imageUrl;
    private String icon2;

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

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon1() {
        return icon1;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }
}
