/*
 * Holds key strings for news and video detail page settings; every key starts with attrs/. The
 * fields are public static but not final, so they are not compile-time constants. Each use reads
 * the field's current value, and any reassignment affects every later reader.
 */
package com.zenbefen.android.factory.constants;

public class NewsDetailModuleData {

    /**
     * Because this field is not final, code that uses it refers to the field itself rather than a
     * copied value, so a change here needs no recompile of callers.
     */
    public static String navCustomTitle = "attrs/navCustomTitle";//自定义导航字段
    public static String columnShouldShowTitle = "attrs/columnShouldShowTitle";
    public static String naviTitleSize = "attrs/naviTitleSize";

    public static String shareTitleSuffix = "attrs/shareTitleSuffix";
    public static String shareFollowIsComment = "attrs/shareFollowIsComment";

    public static String news11CustomAuthor = "attrs/news11CustomAuthor";

    public static String videoPlayerOfFullScreenIgnoreHeightForAndroid = "attrs/videoPlayerOfFullScreenIgnoreHeightForAndroid";

    public static String news13CommentBackgroundColor = "attrs/news13CommentBackgroundColor"; //弹起页面背景色
    public static String news13BottomPlaceholder = "attrs/news13BottomPlaceholder";
    public static String news13BottomHiddenPraise = "attrs/news13BottomHiddenPraise"; //是否显示混合流点赞
    public static String news13BottomShowShare = "attrs/news13BottomShowShare"; //是否显示分享
    /**
     * 11版样式
     */
    public static String newsDetailStyle11HaveFloatWindow = "attrs/newsDetailStyle11HaveFloatWindow";//是否进入小窗模式
    /**
     * 详情页面 图集意见反馈文字引导
     */
    public static String tujiOpinionTip = "attrs/tujiOpinionTip";
    /*
    * 文章评论类别开关
    * */
    public static String textCommentType = "attrs/textCommentType";
    /*
    * 文章隐藏点击量
    * */
    public static String newsRemoveClickNum = "attrs/newsRemoveClickNum";
    public static String newsAudioStyle = "attrs/newsAudioStyle";
    /*文章详情底部点赞占位*/
    public static String buttom_comment_style2 = "attrs/buttom_comment_style2";


    public static String GoogleAdUnid = "attrs/GoogleAdUnid";
    /**
     * This is the same string as ModuleData.openNightMode, so both fields name one setting.
     */
    public static String openNightMode = "attrs/openNightMode";

    /**
     * 是否隐藏作者信息
     */
    public static String newsHideAuthor = "attrs/newsHideAuthor";
    public static String hasNewsScreenshot = "attrs/hasNewsScreenshot";
    public static String isShowWidgetPlayBtn = "attrs/isShowWidgetPlayBtn";
    public static String SolveNewsErrorCode = "attrs/SolveNewsErrorCode";

    public static String showCopyLink = "attrs/showCopyLink";//资讯详情显示复制链接按钮(真正的复制链接)
    public static String newsHasReport = "attrs/newsHasReport";

    /**
     * Video detail pages have separate keys for the top-right share button and collect button, so
     * each can be switched on its own.
     */
    public static String vodDetailTopRightIsShare = "attrs/vodDetailTopRightIsShare";//视频详情是否显示分享按钮
    public static String vodDetailTopRightIsCollect = "attrs/vodDetailTopRightIsCollect";//视频详情是否显示收藏按钮
    public static String watchNewsTime = "attrs/watchNewsTime";
    public static String commentNumber="attrs/commentNumber";
    public static String isOnlyReadContent = "attrs/isOnlyReadContent";//文稿隐藏顶部导航
    public static String draftPraise = "attrs/draftPraise";
}
