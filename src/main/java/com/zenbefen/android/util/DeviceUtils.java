/*
 * Reads the device's hardware and IPv4 addresses by walking every NetworkInterface. Both methods
 * return "" rather than throwing when nothing usable is found.
 */
package com.zenbefen.android.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device network identity for statistics.
 */
public class DeviceUtils {

    /**
     * MAC of the Wi-Fi interface (wlan0, else the first with one), "" when none can be read.
     * Android 6+ no longer gives apps the real address, so this is often "".
     */
    public static String getMacAddress() {
        try {
            String fallback = "";
            // The whole walk is inside the try, so any exception, including a failure to list the
            // interfaces, gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, and a negative byte prints as
                    // its unsigned value, so -1 gives FF.
                    sb.append(String.format("%02X", b));
                }
                if ("wlan0".equalsIgnoreCase(nif.getName())) {
                    return sb.toString();
                }
                // Keeps the first interface that had an address; it is returned only when no wlan0
                // is found.
                if (fallback.isEmpty()) {
                    fallback = sb.toString();
                }
            }
            return fallback;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first non-loopback IPv4 address of the device, "" when there is none.
     */
    public static String getPhoneIP(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Interfaces and addresses are checked in enumeration order. IPv6 addresses
                    // are skipped, and failures are logged before "" is returned.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("DeviceUtils", "no ip: " + e);
        }
        return "";
    }
}
