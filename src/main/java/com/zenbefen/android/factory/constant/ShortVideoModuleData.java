/*
 * Holds attribute paths for short video module settings, all beginning with "attrs/". Most take
 * the form "attrs/" plus a single name, but CompColumnBar_openColumn has a nested path. The values
 * mostly repeat their field names; content_edit_hint differs, mapping to the camel-cased
 * "contentEditHint". The settings cover titles and hints, recording mode and duration limits,
 * playback, edit, delete and subscribe buttons, sharing, list styles, liking, view counts and
 * cloud playback.
 */
package com.zenbefen.android.factory.constant;

/**
 * mod短视频模块参数
 */
public class ShortVideoModuleData {

    public static final String short_video_title = "attrs/short_video_title";//视频名称
    /**
     * The value is camel-cased, unlike the field name.
     */
    public static final String content_edit_hint = "attrs/contentEditHint"; //视频编辑输入框hint

    public static final String recordingMode = "attrs/recordingMode"; // 录制方式
    public static final String videoMaxDuration = "attrs/videoMaxDuration"; // 录制最大时长
    public static final String videoMinDuration = "attrs/videoMinDuration"; // 录制最小时长

    public static final String isAutoPlayVideo = "attrs/isAutoPlayVideo";// 是否自动播放
    public static final String isShowEditList = "attrs/isShowEditList";// 是否展示编辑按钮
    public static final String sharePrefix = "attrs/sharePrefix";// 分享前缀
    /**
     * These two keys list the columns that show no praise or comment title.
     */
    public static final String hiddenPraiseTitle = "attrs/hiddenPraiseTitle";//不需要点赞标题的栏目列表
    public static final String hiddenCommentTitle = "attrs/hiddenCommentTitle";//不需要评论标题的栏目列表
    public static final String isShowDeleteBtn = "attrs/isShowDeleteBtn";// 是否展示修改删除按钮
    public static final String isShowSubscribeBtn = "attrs/isShowSubscribeBtn";// 是否展示订阅按钮

    public static final String openEditVideo = "attrs/openEditVideo";// 是否开启编辑/导出视频功能
    public static final String custom_share_image_url = "attrs/custom_share_image_url";// 分享时使用的图片地址
    public static final String listIsOneColumnStyle = "attrs/listIsOneColumnStyle";// 是否是一列文字样式的列表
    public static final String shortVideoList_isPlay = "attrs/shortVideoList_isPlay";// 单个视频删除后，是否列表内自动播放下一个视频
    public static final String supportContinuousZan = "attrs/supportContinuousZan";// 是否支持连续点赞
    public static final String shareTitlePrefixes = "attrs/shareTitlePrefixes";
    public static final String listLowerLeftStyle = "attrs/listLowerLeftStyle";//列表左下角样式

    public static final String hideClickNum = "attrs/hideClickNum"; //是否隐藏观看量
    public static final String isCloud = "attrs/isCloud"; //是否支持云端播放
    public static final String showMyShortVideoEntry = "attrs/showMyShortVideoEntry"; //是否展示我的短视频入口

    /**
     * Unlike the other keys, this one nests an extra path segment under attrs.
     */
    public static final String CompColumnBar_openColumn = "attrs/CompColumnBar/openColumn"; //点击进入个人视频
    // 短视频9
    public static final String isShowRankings = "attrs/isShowRankings";//是否显示排行榜
    public static final String isHiddenCollection = "attrs/isHiddenCollection";//是否隐藏收藏按钮
    public static final String isUseNewsReport = "attrs/isUseNewsReport";  //是否使用新闻举报模块
    public static final String isShowTengGeLi = "attrs/isShowTengGeLi";//是否显示云账号管理
}
