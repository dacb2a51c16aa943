/*
 * Holds a name, a price and an order number behind plain accessors; Serializable, so it can be
 * passed whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class RechargeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A double, so it starts at 0.0 rather than null, and it holds decimal amounts such as 0.1
     * only approximately.
     */
    private double price;
    private String orderNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
