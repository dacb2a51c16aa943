/*
 * The reply is a single string, passed as the data argument.
 */
package com.zenbefen.android.factory.views.jswebview;

/**
 * Sends an answer back to the page that called a native handler.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
