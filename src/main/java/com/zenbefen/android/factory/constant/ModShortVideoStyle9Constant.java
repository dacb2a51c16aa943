/*
 * Holds key names for passing data between style-9 short video screens, plus three static Boolean
 * switches that stay null until assigned.
 */
package com.zenbefen.android.factory.constant;

/**
 * mod_short_video_style9内部变量
 */
public class ModShortVideoStyle9Constant {

    public static final String COLUMN_ID = "column_id";
    public static final String SHORT_VIDEO_BEAN = "SHORT_VIDEO_BEAN"; // 单个ShortVideoBean
    public static Boolean isShowRankings;//是否显示排行榜

    public static Boolean isHiddenCollection;//是否隐藏收藏按钮
    public static Boolean isUseNewsReport;  //是否使用新闻举报模块
}
