/*
 * Groups a list of ShakePrizeBean prizes with a list of strings and six text fields. The getters
 * return the stored lists themselves, so edits made by a caller show up in the bean. When the bean
 * is serialized, each prize goes along, but its transient bitmap does not.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShakeTurnPrizeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so callers iterating it need a null check; an empty list means no prizes,
     * not a missing field.
     */
    private ArrayList<ShakePrizeBean> prizes;
    private ArrayList<String> unaward_feedbacks;
    private String rule;
    private String brief;
    /**
     * Held as plain text and returned unchanged by its getter.
     */
    private String co_attend_password;
    private String id;
    private String outlink;
    private String site_id;

    public ArrayList<ShakePrizeBean> getPrizes() {
        return prizes;
    }

    public void setPrizes(ArrayList<ShakePrizeBean> prizes) {
        this.prizes = prizes;
    }

    public ArrayList<String> getUnaward_feedbacks() {
        return unaward_feedbacks;
    }

    public void setUnaward_feedbacks(ArrayList<String> unaward_feedbacks) {
        this.unaward_feedbacks = unaward_feedbacks;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCo_attend_password() {
        return co_attend_password;
    }

    public void setCo_attend_password(String co_attend_password) {
        this.co_attend_password = co_attend_password;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
