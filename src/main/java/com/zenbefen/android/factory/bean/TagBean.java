/*
 * Holds one column as id, fid, name, title, a link and several flag strings, and gives it value
 * identity. equals and hashCode look only at id, fid, name and linkUrl. Two tags that differ only
 * in title, keyword or a flag therefore count as the same. clone gives a shallow copy that can be
 * edited on its own.
 */
package com.zenbefen.android.factory.bean;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.Objects;

public class TagBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private String title;
    private String haveSecondColumn;
    private String is_dy;
    private String linkUrl;
    private String subscribe;
    private String keyword;
    private String fid;

    public TagBean() {
    }

    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public TagBean clone() {
        // Object.clone copies every field into a new TagBean; all fields are Strings, which cannot
        // change, so edits to the copy never reach the original.
        try {
            return (TagBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable; wrapping the checked exception
            // keeps the override free of a throws clause.
            throw new AssertionError(e);
        }
    }

    /**
     * Two tags are the same column when id, fid, name and linkUrl all match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagBean)) {
            return false;
        }
        TagBean other = (TagBean) o;
        // TextUtils.equals treats two nulls as equal, so TagBean("1", "A") equals another
        // TagBean("1", "A") whose fid and linkUrl are both unset.
        return TextUtils.equals(id, other.id) && TextUtils.equals(fid, other.fid)
                && TextUtils.equals(name, other.name) && TextUtils.equals(linkUrl, other.linkUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares. Changing id, fid, name or linkUrl
        // while a tag is a key in a HashSet or HashMap leaves it unfindable there.
        return Objects.hash(id, fid, name, linkUrl);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHaveSecondColumn() {
        return haveSecondColumn;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public String getIs_dy() {
        return is_dy;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
