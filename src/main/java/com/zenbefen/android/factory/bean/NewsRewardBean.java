/*
 * Groups a goods item's id, title and image with a score icon, name and slug into one serializable
 * value object; each field is set and read only through its paired accessor, unchecked, and stays
 * null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class NewsRewardBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goods_id;
    private String goods_title;
    private String goods_img;
    /**
     * The score fields are independent of the goods fields; setting one group never touches the
     * other.
     */
    private String scoreIcon;
    private String scoreName;
    private String scoreSlug;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getScoreIcon() {
        return scoreIcon;
    }

    public void setScoreIcon(String scoreIcon) {
        this.scoreIcon = scoreIcon;
    }

    public String getScoreName() {
        return scoreName;
    }

    public void setScoreName(String scoreName) {
        this.scoreName = scoreName;
    }

    public String getScoreSlug() {
        return scoreSlug;
    }

    public void setScoreSlug(String scoreSlug) {
        this.scoreSlug = scoreSlug;
    }
}
