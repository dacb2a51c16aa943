/*
 * Describes one gift item by value, title, id and picture. Its nested GoodsImg holds the picture
 * and is also the type Spot4LiveMessageBean stores, so both classes share one picture type.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotLiveGiftBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int, so an absent value reads as 0; SpotGiftContentBean keeps a field of the same name as
     * a string.
     */
    private int goods_value;
    private String goods_title;
    private String goods_id;
    /**
     * Serializing this bean also serializes the GoodsImg, which is why the nested class implements
     * Serializable too.
     */
    private GoodsImg goods_img;

    /**
     * The gift picture; medium_image is the size sent with a gift comment.
     */
    public static class GoodsImg implements Serializable {
        private String medium_image;

        public String getMedium_image() {
            return medium_image;
        }

        public void setMedium_image(String medium_image) {
            this.medium_image = medium_image;
        }
    }

    public int getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(int goods_value) {
        this.goods_value = goods_value;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public GoodsImg getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(GoodsImg goods_img) {
        this.goods_img = goods_img;
    }
}
