/*
 * Carries one contribute tag's settings as unvalidated strings: ids, name, brief, py, and
 * limit-related values such as word_num, limit_size and is_file. Nothing here parses them, so
 * callers convert numbers and flags themselves and must handle null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributeTagBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * dataId is camelCase while the other fields use underscores. The names stand as written, and
     * renaming any of them changes the serialized form.
     */
    private String dataId;
    private String name;
    /**
     * word_num and limit_size are kept as text. A caller comparing input against them must parse
     * them and decide what null or non-numeric text means.
     */
    private String word_num;
    private String limit_size;
    private String brief;
    private String py;
    /**
     * is_file is a string, not a boolean, so whatever flag value arrives is kept verbatim.
     */
    private String is_file;
    private String limit_size_clew;
    private String clew_title;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWord_num() {
        return word_num;
    }

    public void setWord_num(String word_num) {
        this.word_num = word_num;
    }

    public String getLimit_size() {
        return limit_size;
    }

    public void setLimit_size(String limit_size) {
        this.limit_size = limit_size;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getIs_file() {
        return is_file;
    }

    public void setIs_file(String is_file) {
        this.is_file = is_file;
    }

    public String getLimit_size_clew() {
        return limit_size_clew;
    }

    public void setLimit_size_clew(String limit_size_clew) {
        this.limit_size_clew = limit_size_clew;
    }

    public String getClew_title() {
        return clew_title;
    }

    public void setClew_title(String clew_title) {
        this.clew_title = clew_title;
    }
}
