/*
 * Maps the app's share bundle onto QQ SDK parameters and forwards the SDK's three outcomes to a
 * two-method listener. init must run first on the instance used: without the Tencent object,
 * shareToQZone reports failure at once. Success maps to shareSuccess; both SDK errors and user
 * cancel map to shareFail with a text.
 */
package com.zenbefen.android.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QZone sharing through the QQ SDK. The share bundle uses the app's keys (title, content,
 * content_url, pic_url, pic_path); it is turned into the SDK's parameters with the flag that opens
 * QZone, and the SDK's answer is passed to the listener.
 */
public class HGQQShare {

    /** QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN of the SDK. */
    private static final int FLAG_QZONE_AUTO_OPEN = 1;

    private static HGQQShare instance;
    private Tencent tencent;

    public interface QQShareListener {
        void shareSuccess();

        void shareFail(String errMsg);
    }

    /**
     * The constructor is public, so instances other than the singleton can exist, and each needs
     * its own init call.
     */
    public HGQQShare() {
    }

    public static synchronized HGQQShare getInstance() {
        if (instance == null) {
            instance = new HGQQShare();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        tencent = Tencent.createInstance(appId, context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void shareToQZone(Activity activity, Bundle bundle, final QQShareListener listener) {
        if (tencent == null) {
            if (listener != null) {
                listener.shareFail("QQ is not initialised");
            }
            return;
        }
        // A new Bundle leaves the caller's bundle and its keys untouched; keys missing from it are
        // put as null.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bundle.getString("title"));
        params.putString("summary", bundle.getString("content"));
        params.putString("targetUrl", bundle.getString("content_url"));
        // A remote picture wins over a local file: with both pic_url and pic_path set, only
        // imageUrl is sent, and with neither set, no image key is put.
        if (!TextUtils.isEmpty(bundle.getString("pic_url"))) {
            params.putString("imageUrl", bundle.getString("pic_url"));
        } else if (!TextUtils.isEmpty(bundle.getString("pic_path"))) {
            params.putString("imageLocalUrl", bundle.getString("pic_path"));
        }
        params.putInt("cflag", FLAG_QZONE_AUTO_OPEN);
        tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (listener != null) {
                    listener.shareSuccess();
                }
            }

            @Override
            public void onError(UiError error) {
                if (listener != null) {
                    // String.valueOf also copes with a null error, giving "null".
                    listener.shareFail(String.valueOf(error));
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    // A cancel arrives as a failure, so callers tell it apart only by the text
                    // "cancel".
                    listener.shareFail("cancel");
                }
            }
        });
    }
}
