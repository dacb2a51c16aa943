/*
 * Holds the text fields and the one string list that describe an activity, each stored and
 * returned as given. The list accessors hand out the same ArrayList instance they received, so a
 * caller that edits the list returned by getUnawardFeedbacks also changes the bean. Serialization
 * of the list works because its elements are String. All fields start out null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShakeActivityBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> unawardFeedbacks;
    private String lotteryBg;
    /**
     * activityId and id are distinct fields, each set on its own.
     */
    private String activityId;
    private String coAttendPsw;
    /**
     * Kept as a string and spelled as here, so any numeric use needs parsing by the caller, which
     * must expect null or text that does not parse.
     */
    private String coProbality;
    private String brief;
    private String detailLink;
    private String activityRule;
    private String id;
    private String title;
    private String indexPic;

    public ArrayList<String> getUnawardFeedbacks() {
        return unawardFeedbacks;
    }

    public void setUnawardFeedbacks(ArrayList<String> unawardFeedbacks) {
        this.unawardFeedbacks = unawardFeedbacks;
    }

    public String getLotteryBg() {
        return lotteryBg;
    }

    public void setLotteryBg(String lotteryBg) {
        this.lotteryBg = lotteryBg;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getCoAttendPsw() {
        return coAttendPsw;
    }

    public void setCoAttendPsw(String coAttendPsw) {
        this.coAttendPsw = coAttendPsw;
    }

    public String getCoProbality() {
        return coProbality;
    }

    public void setCoProbality(String coProbality) {
        this.coProbality = coProbality;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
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

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }
}
