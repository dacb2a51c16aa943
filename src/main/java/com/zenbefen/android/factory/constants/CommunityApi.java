/*
 * Defines the names of community and forum server calls as string constants, grouped by feature:
 * lists, follows, sections, complaints, enrolment, votes, channels, posts, muting and friend
 * requests. Unlike ApiConstants, no value carries a section prefix or a slash. Most values start
 * with bbs_, while a few, such as life, community or separateUploadImage, do not. Constant names
 * follow Java style and do not always match their values, so trace a call by its string, not its
 * field name. The class has no state or methods.
 */
package com.zenbefen.android.factory.constants;

public class CommunityApi {
    /**
     * LIFE, MESSAGE and MINE share their names with HotLineApi constants that hold different
     * values (hotline, info, my). Each use therefore needs the class qualifier, and a static
     * import of both classes would make those names ambiguous.
     */
    public static final String LIFE = "life";//乡镇论坛列表

    public static final String MESSAGE = "message";//消息列表

    public static final String MINE = "mine";//我的

    public static final String HOTSHOT = "hotshot";

    public static final String COMMUNITY_MENU = "community_menu";//乡镇论坛模块管理

    /****************************************社区*********************************************/

    public static final String bbs_channel_index = "bbs_channel_index";//根据频道选择所属论坛

    public static final String bbs_interaction_forum_list = "bbs_interaction_forum_list";//互动界面所有论坛

    /****************************************社区*********************************************/



    /****************************************论坛*********************************************/
    public static final String COMMUNITY = "community";  // 因为我们做了模块接口拼接，所以要单独写一个
    /**
     * Same value as HotLineApi.BBS_NOTICE_ALLCOUNT, so both classes point at one
     * bbs_notice_allcount call.
     */
    public static final String BBS_NOTICE_ALLCOUNT = "bbs_notice_allcount";
    public static final String BBS_NOTICE_SHOW = "bbs_notice_show";
    public static final String BBS_USERINFO_INDEX = "bbs_userinfo_index";
    /**
     * The field is named BBS_, but its value is harvest_subscribed_list with no bbs_ prefix, so
     * trace it by that string.
     */
    public static final String BBS_MY_SUBSCRIBE_CONTENT = "harvest_subscribed_list";

    //关注与被关注
    public static final String BBS_CARE_CARES = "bbs_care_cares";
    /**
     * Values keep mixed case, such as careForum and showFans, while the constant names are fully
     * upper-cased, so a value cannot be derived from its field name by changing case alone.
     */
    public static final String BBS_CARE_CAREFORUM = "bbs_care_careForum";
    public static final String BBS_CARE_CARE = "bbs_care_care";
    public static final String BBS_CARE_DELETECARE = "bbs_care_deleteCare";
    public static final String BBS_CARE_SHOWFANS = "bbs_care_showFans";
    public static final String bbs_get_taglist = "bbs_get_taglist";


    //版块
    public static final String BBS_FORUM_MANAGEFORUMS = "bbs_forum_ManageForums";
    public static final String BBS_FORUM_INDEX = "bbs_forum_index";
    public static final String BBS_FORUM_FOR_POST = "bbs_forum_for_post";
    public static final String BBS_FORUM_DETAIL = "bbs_forum_detail";
    public static final String BBS_POST_UPDATE = "bbs_post_update";
    /**
     * The value is bbs_post_update_type, without the second "post" that the field name has.
     */
    public static final String BBS_POST_UPDATE_POST_TYPE = "bbs_post_update_type";
    public static final String BBS_POST_UPDATE_POST = "bbs_post_update_post";

    //投诉
    public static final String BBS_COMPLAIN_GETCOMPLAIN = "bbs_complain_getComplain";
    public static final String BBS_COMPLAIN_GETCOMPLAININFO = "bbs_complain_getComplainInfo";
    public static final String BBS_COMPLAIN_MANAGER = "bbs_complain_manager";
    public static final String bbs_complain_addComplain = "bbs_complain_addComplain";

    //根据版块 ID 获取活动报名规则
    public static final String BBS_GET_ENROLL_RULES = "bbs_get_enroll_rules";
    //活动报名
    public static final String BBS_ENROLL_CREATE = "bbs_enroll_create";

    //发布信息的配置
    public static final String BBS_CONFIGSET = "bbs_configSet";
    public static final String BBS_GET_USER = "bbs_get_user";
    //投票
    public static final String BBS_VOTE_INDEX = "bbs_vote_index";
    public static final String BBS_VOTE_CREATE = "bbs_vote_create";
    public static final String bbs_vote_advancedOptionDetail = "bbs_vote_advancedOptionDetail";
    /**
     * The field name is all lower case, but the value is bbs_vote_addAdvancedOptions, in the
     * plural, while the update and delete calls below use the singular AdvancedOption.
     */
    public static final String bbs_vote_addadvancedoptions = "bbs_vote_addAdvancedOptions";
    public static final String BBS_VOTE_UPDATEADVANCEDOPTION = "bbs_vote_updateAdvancedOption";
    public static final String BBS_VOTE_DELETEADVANCEDOPTION = "bbs_vote_deleteAdvancedOption";

    //频道
    public static final String BBS_INDEX_FORUM = "bbs_index_forum";
    public static final String BBS_TYPE_LIST = "bbs_type_list";
    public static final String BBS_TOPIC_LIST = "bbs_topic_list";
    public static final String BBS_INDEX = "bbs_index";
    /**
     * The hot and good post lists are separate calls that share the bbs_index_ prefix with
     * BBS_INDEX.
     */
    public static final String bbs_index_hot_post = "bbs_index_hot_post";
    public static final String bbs_index_good_post = "bbs_index_good_post";

    public static final String bbs_get_commentlist = "bbs_get_commentlist";
    public static final String bbs_post_delete_comment = "bbs_post_delete_comment";
    public static final String bbs_post_delete_reply = "bbs_post_delete_reply";

    public static final String bbs_praise_show = "bbs_praise_show";


    public static final String BBS_RECORD_RECORDLIST = "bbs_record_recordlist";//退出圈子
    public static final String BBS_POST_INDEX = "bbs_post_index";//帖子列表
    /**
     * A separate call from BBS_POST_INDEX, told apart only by the _manage suffix.
     */
    public static final String BBS_POST_INDEX_MANAGE = "bbs_post_index_manage";
    public static final String BBS_POST_POSTFILTER = "bbs_post_postFilter";
    public static final String BBS_POST_CREATE = "bbs_post_create";
    public static final String BBS_POST_PRAISE = "bbs_post_praise";

    public static final String BBS_INDEX_SLIDE = "bbs_index_slide";
    public static final String BBS_TRENDS_CREATE = "bbs_trends_create";
    public static final String BBS_POST_DETAIL = "bbs_post_detail";
    public static final String BBS_OTHERHOME_INDEX = "bbs_otherhome_index";

    public static final String bbs_program = "bbs_program";//收藏栏目 点报名后的接口
    public static final String bbs_post_delete = "bbs_post_delete";//删除帖子
    public static final String BBS_PUBLISH_MENU = "bbs_publish_menu";

    public static final String anchor_list= "anchor_list";

    /**
     * Muting is split over three calls: get and del here, and bbs_silenced_addsilenced at the end
     * of the class.
     */
    public static final String BBS_SILENCED_GETSILENCED = "bbs_silenced_getsilenced";//获取禁言的人
    public static final String BBS_SILENCED_DELSILENCED = "bbs_silenced_delsilenced";//取消禁言
    public static final String BBS_ANNOUNCEMENT_SHOW = "bbs_announcement_show";

    public static final String BBS_MANAGER_COMPLAIN_USER = "bbs_manager_complain_user";//获取某人投屏接口

    public static final String BBS_MANAGER_COMPAININFO = "bbs_manager_compainInfo"; //获取投诉详情接口
    public static final String BBS_MANAGER_REPLYCOMPLAIN = "bbs_manager_replycomplain";//保存回复内容接口

    /****************************************小程序*********************************************/
    /**
     * 解决不能加好友的情况  是接口
     */
    public static final String applyFriend = "bbs_applyFriend"; // 单个加好友
    /**
     * From applyFriend above through friendVerify, every friend call carries the bbs_ prefix in
     * its value, even though the field names do not.
     */
    public static final String pushMessage = "bbs_pushMessage";     // 加好友发消息
    public static final String messageList = "bbs_messageList";     // 添加好友后的消息列表
    public static final String messageNoticeList = "bbs_messageNoticeList";//验证消息列表
    public static final String deleteApply = "bbs_deleteApply";//删除申请，返回fid和tabindex
    public static final String applyList = "bbs_applyList";//申请列表
    public static final String getMyFriendsList = "bbs_getMyFriendsList";
    public static final String processApply = "bbs_processApply";   //同意好友
    public static final String removeRelation = "bbs_removeRelation";   //删除单个好友
    public static final String friendVerify = "bbs_friendVerify";       //加好友时是否需要验证
    /**
     * Following the rule in the trailing comment, the batch image call is
     * separateUploadImage_more; no constant in this class holds a _more name.
     */
    public static final String SEPARATE_UPLOAD_IMAGE = "separateUploadImage"; //分离图片上传接口,批量为新接口名+_more
    public static final String SEPARATE_UPLOAD_VIDEO = "separateUploadVideo"; //分离视频上传接口+_more
    /**
     * The two agreement calls and the two upload calls use camel-case values without the bbs_
     * prefix.
     */
    public static final String CIRCLE_USER_AGREEMENT = "circleUserAgreement"; //圈子用户协议
    public static final String CIRCLE_MY_AGREEMENT = "circleMyAgreement"; //我的入驻协议
    public static final String BBS_POST_COMMENT = "bbs_post_comment";
    public static final String bbs_silenced_addsilenced = "bbs_silenced_addsilenced";
}
