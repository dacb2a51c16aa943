package com.zenbefen.android.factory.aliplayer.base;

/**
 * Settings of the Aliyun player.
 */
public class HgAliPlayerConstant {

    /**
     * How play addresses are given: "localSource" (a URL or file path) or "vidsts" (video id with
     * STS credentials).
     */
    public static String PLAY_PARAM_TYPE = "localSource";
}
