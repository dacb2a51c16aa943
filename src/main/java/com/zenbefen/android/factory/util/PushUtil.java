/*
 * Initialises the push SDK through reflection and stores its client id in Variable for later
 * requests; it does nothing until the application instance exists.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;

import java.lang.reflect.Method;

/**
 * Starts the push SDK (Getui) when it is bundled; it is reached by reflection, so a build without
 * it starts without push. The SDK's client id is kept in Variable.GETUI_INSTALLATIONID, which the
 * login requests send.
 */
public class PushUtil {

    private static final String TAG = "PushUtil";
    /**
     * Looked up by name at run time, so the code compiles without the SDK.
     */
    private static final String PUSH_MANAGER = "com.igexin.sdk.PushManager";

    public static void initPush() {
        Context context = BaseApplication.getInstance();
        // Without the application there is no context to hand the SDK, so nothing happens.
        if (context == null) {
            return;
        }
        try {
            Class<?> clazz = Class.forName(PUSH_MANAGER);
            // getInstance is static, hence the null receiver.
            Object manager = clazz.getMethod("getInstance").invoke(null);
            clazz.getMethod("initialize", Context.class).invoke(manager, context);
            Method getClientid = clazz.getMethod("getClientid", Context.class);
            Object clientId = getClientid.invoke(manager, context);
            // A null id leaves the previous value in Variable untouched.
            if (clientId != null) {
                Variable.GETUI_INSTALLATIONID = clientId.toString();
            }
        } catch (ClassNotFoundException e) {
            // A missing SDK is an expected case, so it only gets a debug log.
            Log.d(TAG, "push SDK not bundled");
        } catch (Exception e) {
            // Any other reflection failure is logged and does not stop the caller.
            Log.w(TAG, "push init failed", e);
        }
    }
}
