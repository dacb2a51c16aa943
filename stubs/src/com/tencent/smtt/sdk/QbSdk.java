package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the X5/TBS web engine's QbSdk. The X5 core (loaded at run time with native code)
 * is not here, so initialisation reports that the X5 view did not come up and pages use the
 * system WebView.
 */
public class QbSdk {

    private static final String TAG = "QbSdk";
    private static final Map<String, Object> settings = new HashMap<>();

    public static void initTbsSettings(Map<String, Object> map) {
        if (map != null) {
            settings.putAll(map);
        }
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        Log.d(TAG, "X5 core not available; the system WebView is used");
        // The callback comes at once and without onCoreInitFinished, while TBS reports both later,
        // after loading its core.
        if (callback != null) {
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
