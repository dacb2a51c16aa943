/*
 * Carries one live message entry as plain values. The message and its reply each have their own
 * user id, user name, create time and content, and a goods part adds a title, a number and a
 * picture. Every field except the two picture objects is a string, counts and times included, so
 * readers parse them themselves and must expect null for any value never filled in. The getters
 * return the stored references, so a caller that changes the ImageData or GoodsImg it gets also
 * changes this bean.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Spot4LiveMessageBean implements Serializable {
    /**
     * Fixed at 1, so Java serialization keeps reading older streams after fields are added;
     * renaming a field or changing its type still loses or breaks the old value.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private String id;
    private String user_id;
    private String reply_user_id;
    private String user_name;
    private String reply_user_name;
    private String create_time;
    private ImageData avatar;
    private String type;
    private String goods_title;
    private String goods_num;
    /**
     * Uses the picture type nested in SpotLiveGiftBean, so a gift's image object can be stored
     * here directly without any conversion.
     */
    private SpotLiveGiftBean.GoodsImg goods_img;
    private String reply_create_time;
    private String reply_content;
    /**
     * Held as a string like the other counts, so it is null when absent rather than zero.
     */
    private String zan;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReply_user_name() {
        return reply_user_name;
    }

    public void setReply_user_name(String reply_user_name) {
        this.reply_user_name = reply_user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public SpotLiveGiftBean.GoodsImg getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(SpotLiveGiftBean.GoodsImg goods_img) {
        this.goods_img = goods_img;
    }

    public String getReply_create_time() {
        return reply_create_time;
    }

    public void setReply_create_time(String reply_create_time) {
        this.reply_create_time = reply_create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getZan() {
        return zan;
    }

    public void setZan(String zan) {
        this.zan = zan;
    }
}
