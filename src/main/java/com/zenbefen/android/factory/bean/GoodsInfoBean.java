/*
 * Holds one goods record as a serializable value: a picture as an IndexPicBean plus id, title and
 * number fields. The number fields are stored as strings and pass in and out unchanged through
 * plain accessors.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class GoodsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Nested bean, so IndexPicBean must stay Serializable for this class to serialize.
     * IndexPicBean.getPicData turns it into an ImageData with int width and height.
     */
    private IndexPicBean indexpic;
    private String remain_num;
    private String title;
    /**
     * cost, price and market_price are strings and nothing here parses them, so any arithmetic or
     * comparison needs the caller to convert them and handle null or non-numeric text.
     */
    private String cost;
    private String price;
    private String market_price;
    private String id;

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
