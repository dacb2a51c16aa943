/*
 * Records one gift entry as four strings: the sending user's id, a create time, a goods value and
 * an id.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotGiftContentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String send_user_id;
    private String create_time;
    /**
     * A string here, while SpotLiveGiftBean keeps goods_value as an int, so moving a value between
     * the two needs parsing one way and formatting the other.
     */
    private String goods_value;
    private String id;

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getGoods_value() {
        return goods_value;
    }

    public void setGoods_value(String goods_value) {
        this.goods_value = goods_value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
