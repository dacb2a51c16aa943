package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's Tencent. No QQ app is reachable, so a share is answered at once with
 * an error and never with success, and no result intent is ever handled.
 */
public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            // This error arrives before shareToQQ returns, while the QQ SDK answers only once the
            // QQ app does.
            listener.onError(new UiError(-1, "QQ is not available (app " + appId + ")"));
        }
    }

    /**
     * Results only come back from the QQ app, which this stand-in never starts.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
