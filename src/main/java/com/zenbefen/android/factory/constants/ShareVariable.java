/*
 * Static values for the share screens: a screen width filled in at runtime, and a link prefix read
 * once from the app config.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Values shared by the share screens: the screen width in px (set by
 * ShareCommonUtil.initScreenSize) and the prefix of share links from the app config.
 */
public class ShareVariable {

    /**
     * Stays 0 until initScreenSize sets it, so reads before then get 0.
     */
    public static int WIDTH;

    /**
     * Read once, at class load, from config_map; later config changes are not seen, and a missing
     * key yields "".
     */
    public static String share_url_prefix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
            "attrs/share_url_prefix", "");
}
