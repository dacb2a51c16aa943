/*
 * Reports whether the device has an active, connected network, using the application context from
 * CoreUtils.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity of the application context.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        Context context = CoreUtils.getContext();
        // No context, no connectivity manager or no active network all count as offline rather
        // than failing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
