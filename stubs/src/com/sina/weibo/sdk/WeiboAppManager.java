package com.sina.weibo.sdk;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's WeiboAppManager. The app clears its private wbAppInfo field by
 * reflection before each share or sign-in, so the field must exist; nothing else reads it.
 */
public class WeiboAppManager {

    private static WeiboAppManager instance;

    private Object wbAppInfo;

    private WeiboAppManager() {
    }

    public static synchronized WeiboAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboAppManager();
        }
        return instance;
    }
}
