package com.zenbefen.android.factory.util.pay;

import android.app.Activity;

import com.zenbefen.android.factory.listeners.OrderPayCallBack;

/**
 * Stand-in for the pay helper over the Alipay and WeChat Pay SDKs, which can't be had here (the
 * recharge and order pay screens load it by name). No payment service is reached: every order
 * answers unpaid, unless a test's own call to setPaid says otherwise.
 */
public class CommonPayUtil {

    private static boolean paid;

    public CommonPayUtil(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void goAlipay(String orderNumber, String payWay, OrderPayCallBack callBack) {
        answer(callBack);
    }

    public void goWeiXinPay(String orderNumber, String payWay, OrderPayCallBack callBack) {
        answer(callBack);
    }

    private static void answer(OrderPayCallBack callBack) {
        if (paid) {
            callBack.paySuccessListener();
        } else {
            callBack.payFailListener();
        }
    }
}
