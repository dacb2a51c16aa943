/*
 * Three callbacks with no arguments; success, failure and cancel by the user are told apart only
 * by which one is called.
 */
package com.zenbefen.android.factory.listeners;

/**
 * Outcome of an Alipay/WeChat payment started through the pay helper.
 */
public interface OrderPayCallBack {
    void paySuccessListener();

    void payFailListener();

    void payCancleListener();
}
