/*
 * Row type for the local praise table: FinalDb stores and finds rows by these fields, and
 * CommomLocalPraiseUtil uses content_id and module_id together as the lookup pair.
 */
package com.zenbefen.android.factory.util.praise;

import java.io.Serializable;

/**
 * A praise given on this device: content, module, the praise count after it and when.
 */
public class DBPraiseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Row key; CommomLocalPraiseUtil leaves it unset when it saves a new row.
     */
    private int id;
    private String content_id;
    private String module_id;
    /**
     * Count kept as text, copied from the statistics bean's praise_num at the moment of praising.
     */
    private String praiseNum;
    /**
     * Epoch milliseconds written as a decimal string.
     */
    private String save_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
