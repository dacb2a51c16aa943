/*
 * Connectivity check used by the casting service. It reads the active network from
 * ConnectivityManager and accepts only a connected Wi-Fi network.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks of the casting component.
 */
public class NetUtil {

    /**
     * Whether the device is connected through Wi-Fi, where renderers can be reached.
     */
    public static boolean isWIFIActivate(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated as no Wi-Fi.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, when it is not connected, or when it is mobile
        // data or any other non-Wi-Fi type.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
