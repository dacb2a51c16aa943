/*
 * A process-wide holder of a QQ SDK Tencent object and a sign-in listener. init creates the SDK
 * object for an app id. goLogin stores the listener and returns the same instance for chaining
 * into login, and logout drops both again. login only logs a warning, and onActivityResultAction
 * ignores its input.
 */
package com.zenbefen.android.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.tauth.Tencent;
import com.zenbefen.android.util.LogUtil;

/**
 * QQ sign-in. The QQ SDK in this build has no sign-in call (its stand-in offers only sharing),
 * so login() starts nothing and the listener is never told of a sign-in that did not happen.
 */
public class HGQQLogin {

    private static final String TAG = "HGQQLogin";
    private static HGQQLogin instance;

    private final Context context;
    private Tencent tencent;
    private String appId;
    private QQLoginListener listener;

    public interface QQLoginListener {
        /**
         * bundle holds access_token, openid, expires_in, nickname and figureurl_qq_2.
         */
        void loginCallBack(Bundle bundle);
    }

    private HGQQLogin(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // the first Activity it was given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized HGQQLogin getInstance(Context context) {
        if (instance == null) {
            instance = new HGQQLogin(context);
        }
        return instance;
    }

    public void init(String appId) {
        this.appId = appId;
        // appId is also kept for the log message in startLogin.
        tencent = Tencent.createInstance(appId, context);
    }

    public HGQQLogin goLogin(QQLoginListener listener) {
        // Replaces any earlier listener; returning this allows getInstance(c).goLogin(l).login(a).
        this.listener = listener;
        return this;
    }

    public void login(Activity activity) {
        startLogin();
    }

    public void login(Fragment fragment) {
        startLogin();
    }

    private void startLogin() {
        LogUtil.w(TAG, "QQ sign-in is not available (app " + appId + "), no login started");
    }

    public void logout(String appId) {
        listener = null;
        // After logout, tencent stays null until init runs again.
        tencent = null;
    }

    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
        // Sign-in results come back only from the QQ app, which is never started here.
    }
}
