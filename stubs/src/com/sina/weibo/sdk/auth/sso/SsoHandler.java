package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK's SsoHandler. There is no Weibo app or web page to sign in through,
 * so authorize answers at once with a failure and never with a token.
 */
public class SsoHandler {

    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage());
        }
    }

    /**
     * Results only come back from the Weibo app, which this stand-in never starts.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
