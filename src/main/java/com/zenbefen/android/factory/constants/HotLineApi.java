/*
 * Names the hotline module's server calls and a few request fields as string constants. Most call
 * names start with ghl_, while the d_ constants hold bare words such as user_id and content_id.
 * Several names mirror CommunityApi with different values; for example, COMMUNITY is case here.
 * The class has no state or methods.
 */
package com.zenbefen.android.factory.constants;

public class HotLineApi {

    /**
     * LIFE, MESSAGE and MINE reuse CommunityApi's names with the values hotline, info and my.
     */
    public static final String LIFE = "hotline";

    public static final String MESSAGE = "info";//消息列表

    public static final String MINE = "my";//我的

    public static final String GHL_CONFIGSET = "ghl_configSet";

    public static final String GHL_NOTICE_SHOW = "ghl_notice_show";

    /**
     * This is the one bbs_ call in this class, and its value matches
     * CommunityApi.BBS_NOTICE_ALLCOUNT.
     */
    public static final String BBS_NOTICE_ALLCOUNT = "bbs_notice_allcount";//获取各个未读消息数

    public static final String GHL_FORUM_MANAGEFORUMS = "ghl_forum_ManageForums";//模块管理获取模块列表

    public static final String GHL_INDEX_MODULE = "ghl_index_module";

    public static final String GHL_FORUM_INDEX = "ghl_forum_index";//版块首页

    public static final String GHL_FORUM_RANK = "ghl_forum_rank";//获取单位排名

    public static final String GHL_TYPE_LIST = "ghl_type_list";//发帖获取类型

    public static final String GHL_GET_POST_COMMENT = "ghl_get_post_comment";//获取评价类型

    public static final String GHL_POST_CREATE = "ghl_post_create";//发帖

    public static final String GHL_POST_INDEX = "ghl_post_index";//帖子列表

    public static final String GHL_POST_DETAIL = "ghl_post_detail";//帖子详情

    public static final String GHL_FORUM_DETAIL = "ghl_forum_detail";//详情

    public static final String GHL_INDEX_SHOW = "ghl_index_show";

    public static final String GHL_POST_OFFICIAL_REPLY = "ghl_post_official_reply";//政务

    public static final String GHL_POST_SATISFACTION = "ghl_post_satisfaction";//满意度

    public static final String GHL_POST_DELETE_COMMENT = "ghl_post_delete_comment";//删除评论

    public static final String GHL_POST_DELETE_REPLY = "ghl_post_delete_reply";//删除回复

    public static final String GHL_POST_PRAISE = "ghl_post_praise";

    public static final String GHL_COMPLAIN_ADDCOMPLAIN = "ghl_complain_addComplain";//添加投诉

    public static final String GHL_POST_COMMENT = "ghl_post_comment";

    public static final String GHL_POST_UPDATE = "ghl_post_update";

    public static final String GHL_POST_DELETE = "ghl_post_delete";

    //新闻列表
    public static final String NEWS_LIST_REQUEST = "news_list_request";
    //公众号文章详情
    public static final String d_user_id = "user_id";
    public static final String d_content_id = "content_id";
    //微信图文新闻详情
    public static final String d_is_liked = "is_liked";
    /**
     * The field name says is_main_content, but the value is just is_main.
     */
    public static final String d_is_main_content= "is_main";
    public static final String d_content_for_report = "report_content";
    //远程语音，视频
    public static final String showPicButton = "showPicButton";
    /**
     * Unlike the EventModuleData keys of the same names, these values have no attrs/ prefix, so
     * the two sets of strings are not equal.
     */
    public static final String showVideoButton = "showVideoButton";
    public static final String showAudioButton= "showAudioButton";

    //统一模块
    public static final String COMMUNITY = "case";


    /****************************** "hotline2_search",咨询 *******************************************/
    public static final String hotline2_search = "hotline2_search";
    /**
     * question_list and question_post, like hotline2_search, have no ghl_ prefix.
     */
    public static final String question_list = "question_list";
    public static final String question_post = "question_post";
    /****************************** 咨询 *******************************************/
}
