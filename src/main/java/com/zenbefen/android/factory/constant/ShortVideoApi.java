/*
 * Names the network interfaces of the short video module as string constants. Each value is
 * identical to its field name; for example, shortVideoList holds "shortVideoList". The entries are
 * grouped by purpose: list, like and comment calls; detail, publish, topic and delete calls; view
 * statistics; recommended content; and personal page data.
 */
package com.zenbefen.android.factory.constant;

/**
 * 视频mod网络接口定义
 */
public class ShortVideoApi {

    public static final String shortVideoList = "shortVideoList"; //视频列表
    public static final String shortVideoLike = "shortVideoLike"; //点赞记录
    public static final String video_support = "video_support"; //点赞
    public static final String video_comment = "video_comment"; //评论列表
    public static final String dsp_praise = "dsp_praise"; //打赏


    // 仿抖音接口
    public static final String video_show = "video_show";//视频详情
    public static final String video_publish_list = "video_publish_list";//发布视频列表
    public static final String youliao_relate = "youliao_relate";//话题列表
    public static final String column_list = "column_list";//分类列表信息
    public static final String video_click_list = "video_click_list";//点击视频的作者
    public static final String video_create = "video_create";//视频发布
    public static final String get_video_comments = "get_video_comments";//获取评论头像
    public static final String video_delete = "video_delete";//删除自己发布的视频


    /**
     * Reports view counts for content in this module.
     */
    public static final String thirdparty_content_statistics = "thirdparty_content_statistics";//仿抖音模块浏览量

    public static final String wonderful_video = "wonderful_video";//精彩视频
    public static final String related_content = "related_content";//相关内容


    /**
     * The first key loads the current user's own page, and the second loads another user's page.
     */
    public static final String contribute_show_self = "contribute_show_self";//自己的个人页面
    public static final String contribute_detail = "contribute_detail";//他人的页面信息
}
