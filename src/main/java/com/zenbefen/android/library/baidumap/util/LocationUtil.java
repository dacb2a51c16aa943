/*
 * Answers each getLocation call by posting onReceiveLocationFail to the main looper. The callback
 * therefore never runs inside getLocation itself, even when called from the main thread.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.util.LogUtil;

/**
 * One-shot location requests on the Baidu location service. That service is native and not part
 * of this build (only its BDLocation type is), so no fix can be had: every request is answered,
 * on the main thread, with onReceiveLocationFail. A null listener only starts nothing.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";
    /**
     * Bound to the main looper once, in the static initialiser, so getLocation can be called from
     * any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getLocation(Context context, final CurrentLocationListener listener) {
        LogUtil.d(TAG, "no location service, no fix");
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveLocationFail();
            }
        });
    }
}
