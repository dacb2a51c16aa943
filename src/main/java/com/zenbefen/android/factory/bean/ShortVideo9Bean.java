/*
 * Holds one short video entry in nineteen fields: its text, counts, pictures, avatar, nick name
 * and video link, each with a plain accessor. Most values, counts included, are strings taken as
 * given, while updateTime is a long and clickNum an int. Nothing here converts, validates or
 * relates the fields, so a caller that needs numbers parses them and handles null or bad text.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ShortVideo9Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String brief;
    private String publishTime;
    private String sortId;
    private String columnName;
    /**
     * A string, not a boolean, so callers compare its text and treat null as unset; no values are
     * defined here.
     */
    private String isPraise;
    /**
     * praiseNum and commentNum are strings too. To add to a count, a caller must parse it, add and
     * write text back, and a non-numeric value makes that parse fail.
     */
    private String praiseNum;
    private String commentNum;
    private String contentUrl;
    /**
     * A long that defaults to 0, so an unset time reads as 0; no unit is fixed here.
     */
    private long updateTime;
    /**
     * An int that defaults to 0; unlike praiseNum, it needs no parsing.
     */
    private int clickNum;
    private String indexPic;
    private String avatar;
    private String nickName;
    private String videoUrl;
    /**
     * videoIndexPic is separate from indexPic; nothing here falls back from one to the other.
     */
    private String videoIndexPic;
    /**
     * Strings, like ratioHeight. Turning them into a ratio means parsing both and guarding against
     * null, bad text and a zero divisor; for example, "16" and "9" give 16/9.
     */
    private String ratioWidth;
    private String ratioHeight;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoIndexPic() {
        return videoIndexPic;
    }

    public void setVideoIndexPic(String videoIndexPic) {
        this.videoIndexPic = videoIndexPic;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }
}
