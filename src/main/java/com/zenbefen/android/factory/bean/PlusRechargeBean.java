/*
 * Carries three text fields, cost, id and value, behind plain accessors. Each is null until its
 * setter runs, and being Serializable the object can be passed whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PlusRechargeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cost;
    private String id;
    private String value;

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
