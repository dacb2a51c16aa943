/*
 * String signs for share targets and share-panel functions. The first group is matched against the
 * platforms listed in the app config and keys the share screens' icon maps. The second group names
 * panel actions that are not share targets.
 */
package com.zenbefen.android.factory.constants;

/**
 * Signs of the share platforms and share-panel functions. The platform signs are the values the
 * app config lists as share platforms; they also key the icon maps of the share screens.
 */
public class SharePlatform {
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qqzone";
    public static final String SHARE_WEIXINFRIEND = "weixin_friend";
    public static final String SHARE_WEIXINTIMELINE = "weixin_timeline";
    public static final String SHARE_DINGTALK = "dingtalk";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_PICTURE = "picture";
    public static final String SHARE_POSTER = "poster";
    public static final String SHARE_SCREENSHOT = "screenshot";

    /**
     * From here on the signs name panel actions, not platforms to share to.
     */
    public static final String SHARE_DELETE = "delete";
    public static final String SHARE_REPORT = "report";
    public static final String SHARE_NEW_REPORT = "new_report";
    public static final String SHARE_FONT = "font";
    public static final String SHARE_COLLECTION = "collection";
    public static final String SHARE_NIGNTMODE = "nightmode";
    public static final String SHARE_COPYLINK = "copylink";
}
