package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's WbShareHandler. There is no Weibo app to hand a message to, so a
 * share is not delivered; the result the activity later passes in through doResultIntent is
 * reported as a failure, never as success.
 */
public class WbShareHandler {

    private static final String TAG = "WbShareHandler";
    private final Activity activity;
    private boolean shareFailed;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
    }

    /**
     * message and clientOnly are not read here, while the Weibo SDK passes the message on to the
     * Weibo app.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Log.d(TAG, "Weibo not available, message not shared");
        shareFailed = true;
    }

    /**
     * Reports the share begun through this handler as failed; a result with no share before it
     * is ignored.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (shareFailed && callback != null) {
            shareFailed = false;
            callback.onWbShareFail();
        }
    }
}
