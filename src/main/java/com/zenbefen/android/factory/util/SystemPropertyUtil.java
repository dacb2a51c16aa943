/*
 * Copies the package name, version name, ANDROID_ID, device token and push preference into
 * Variable's static fields, so it must run before any code that reads them; context must be
 * non-null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Fills the device and app properties in Variable at start, before the upgrade check reads the
 * version name.
 */
public class SystemPropertyUtil {

    /** Preference of the push switch in the settings screen. */
    private static final String KEY_RECEIVE_NOTIFY = "is_receive_notify";

    public static void initSystemProperties(Context context, SharedPreferenceService sp) {
        Variable.PACKAGE_NAME = context.getPackageName();
        Variable.APP_VERSION_NAME = Util.getVersionName(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is stored as an empty string.
        Variable.ANDROID_ID = androidId != null ? androidId : "";
        if (TextUtils.isEmpty(Variable.DEVICE_TOKEN)) {
            // Computed only when empty, so a token set earlier is kept.
            Variable.DEVICE_TOKEN = Util.getDeviceToken(context);
        }
        if (sp != null) {
            // Defaults to true when the preference was never saved; with a null sp the field keeps
            // its previous value.
            Variable.IS_RECEIVE_NOTIFY = sp.get(KEY_RECEIVE_NOTIFY, true);
        }
    }
}
