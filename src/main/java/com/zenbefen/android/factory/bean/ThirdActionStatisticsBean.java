/*
 * Holds ten strings for one action record: four generic slots value1 to value4, an action name,
 * and a video URL, article id, title, author and issue date. It does no formatting or checking.
 * Any value may be null, and the code that fills the record decides what each slot carries.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ThirdActionStatisticsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The four numbered slots carry no meaning in this class; each is stored and returned exactly
     * as given.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String actionName;
    private String video_url;
    private String article_id;
    private String title;
    private String author;
    /**
     * A string, so the date's format is whatever the setter was given; nothing here parses or
     * checks it.
     */
    private String issue_date;

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(String issue_date) {
        this.issue_date = issue_date;
    }
}
