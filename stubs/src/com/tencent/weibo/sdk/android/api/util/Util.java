package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

/**
 * Stand-in for the old Tencent Weibo SDK's Util. This stand-in signs nobody in and keeps no
 * token, so clearing the stored sign-in has nothing to remove.
 */
public class Util {

    public static void clearSharePersistent(Context context) {
    }
}
