package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. The handle it makes reaches no WeChat app: it
 * registers nothing, says WeChat is not installed, and sends no request, so no sign-in ever
 * comes back through it.
 */
public class WXAPIFactory {

    /**
     * context and checkSignature are not read, while the WeChat SDK uses them to reach WeChat and,
     * if checkSignature is set, to check its signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(appId);
    }

    private static class Api implements IWXAPI {
        private static final String TAG = "WXAPI";
        private String appId;

        Api(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.d(TAG, "WeChat not available, request not sent for app " + appId);
            return false;
        }
    }
}
