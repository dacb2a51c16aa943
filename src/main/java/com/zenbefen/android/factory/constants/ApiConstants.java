/*
 * Defines string keys, most of them slash-separated paths, that the app uses to pick out server
 * interfaces and settings. Most values take the form section/name, where the section is publish,
 * comment, comment_plus, present, cloudHistory, cloudCollection, scswitchapp, baseset or
 * thirdparty, and a few values are a single bare segment. Every field is a public static final
 * String, so each is a compile-time constant that javac copies into the classes that use it. A
 * changed value therefore reaches a caller only after that caller is recompiled. The class holds
 * no state and no methods.
 */
package com.zenbefen.android.factory.constants;

public class ApiConstants {

    public static final String APP_KEY = "appkey";//应用标识

    /**
     * Like APP_KEY and APP_SECRIET, this value is a single segment with no section prefix, unlike
     * the slash paths further down.
     */
    public static final String SYSTEM_SET = "systemset";

    /**
     * Also the section prefix of exitAgreementAndPrivacy: BASE_SET + "/exitAgreementAndPrivacy"
     * equals that constant's value.
     */
    public static final String BASE_SET = "baseset";

    public static final String APP_SECRIET = "appsecret";

    /**
     * This path is three segments deep under thirdparty, and ANDROID_APP_KEY and IsUseAliPlayer
     * follow the same thirdparty/x/y shape.
     */
    public static final String ANDROID_APP_ID = "thirdparty/m2oApiKey/android_appid";//安卓应用ID

    public static final String ANDROID_APP_KEY = "thirdparty/m2oApiKey/android_appkey";//安卓应用KEY

    public static final String SHOW_PERCENT_COUNT = "show_percent_count";

    /**
     * Equals the section prefix of every publish/ path below; for example, PUBLISH + "/web" gives
     * publish/web, the value of PUBLISH_WEB.
     */
    public static final String PUBLISH = "publish";//栏目

    public static final String PUBLISH_WEB = "publish/web";

    public static final String PUBLISH_CONTENTS = "publish/contents";

    public static final String PUBLISH_COLUMN_CONTENTS = "publish/column_contents";

    public static final String PUBLISH_PRAISE = "publish/praise";// 赞

    public static final String PUBLISH_RELATED_CONTENT_URL = "publish/related_content_url";// 相关内容

    /**
     * RHH_RELATED_CONTENT_URL, RHH_DETAIL_URL, RHH_COMMENT_URL and RHH_COMMENT_HOT_URL are bare
     * names without the publish/ or comment/ section that their counterparts carry.
     */
    public static final String RHH_RELATED_CONTENT_URL = "related_content_url";

    public static final String PUBLISH_DETAIL_URL = "publish/detail_url";// 获取栏目信息

    public static final String RHH_DETAIL_URL = "detail_url";

    public static final String PUBLISH_COLUMN_URL = "publish/column_url";// 栏目首页

    public static final String PUBLISH_CONTENT_UPDATE_NOTIFY = "publish/content_update_notify";

    public static final String RHH_COMMENT_URL = "comment_url";

    public static final String PUBLISH_CONTENT_URL = "publish/content_url";// 内容列表接口

    public static final String PUBLISH_WORK_TOTAL_UP_NUM = "publish/work_total_up_num";// 获取赞总数接口

    public static final String PUBLISH_COLLECTION_CONTENT = "publish/collection_content";// 收藏

    public static final String RHH_COMMENT_HOT_URL = "comment_hot_url";

    public static final String PUBLISH_LOCATION_ICON = "publish/locationCity_icon";

    public static final String ADD_COMMENT_URL = "comment/addComment_url";

    /**
     * Each *_PLUS constant repeats its plain twin's name under the comment_plus section instead of
     * comment, so addComment_url resolves to two different paths depending on which constant is
     * chosen.
     */
    public static final String ADD_COMMENT_URL_PLUS = "comment_plus/addComment_url";

    public static final String REPORT_REASON = "publish/report_reason";

    public static final String PUBLISH_PRAISE_INFO = "publish/praise_info";

    public static final String COMMENT_URL = "comment/comment_url";

    public static final String COMMENT_URL_PLUS = "comment_plus/comment_url";

    public static final String COMMENT_HOT_URL = "comment/comment_hot_url";

    public static final String COMMENT_HOT_URL_PLUS = "comment_plus/comment_hot_url";

    /**
     * Unlike the comment calls around them, COMMENT_MORE_CHILD and COMMENT_REPORT have no
     * comment_plus twin in this class.
     */
    public static final String COMMENT_MORE_CHILD = "comment/childMoreData";

    public static final String REPORT_CREATE = "comment/report_create";

    public static final String REPORT_CREATE_PLUS = "comment_plus/report_create";//新评论举报

    public static final String COMMENT_DEL = "comment/comment_del";//删除评论

    public static final String COMMENT_DEL_PLUS = "comment_plus/comment_del";//删除评论new_comment_module

    public static final String PUBLISH_GETCONTENTBYID_URL = "publish/getContentById_url";

    public static final String PUBLISH_YOULIAO_RELATET = "publish/youliao_relate";// 油料搜索接口

    public static final String PUBLISH_SHORTCUT = "publish/shortcut";// 关联视频、新闻内容列表接口

    public static final String PUBLISH_CLICK_URL = "publish/click";// 点击量

    public static final String COMMENT_REPORT = "comment/comment_report";// 评论举报列表接口

    public static final String PUBLISH_OPERATION_CONFIRM = "publish/operation_confirm";// 触发赞检测接口

    public static final String COMMENT_PRAISE_BORDS = "publish/comment_praise_bords";// 赞积分检测接口

    public static final String userAgreement = "publish/userAgreement";//获取协议内容

    public static final String PUBLISH_GET_MEMBER_BY_ID = "publish/getMemberById";

    public static final String PUBLISH_NEWS_DETAIL = "publish/news_detail";

    public static final String PUBLISH_CANCEl_UP = "publish/cancel_up"; //取消评论赞

    public static final String COMMENT_VOTE_URL = "comment/comment_vote_url"; //投票详情接口

    /**
     * Holds the same path as COMMENT_VOTE_URL rather than a bare name like the other RHH_
     * constants, so both names reach comment/comment_vote_url.
     */
    public static final String RHH_COMMENT_VOTE_URL = "comment/comment_vote_url";

    public static final String COMMENT_VOTE_URL_PLUS = "comment_plus/comment_vote_url";//new_comment_module

    public static final String PUBLISH_DUANZI_PRAISE = "publish/duanzi_praise";// 段子版赞接口

    public static final String PUBLISH_VIDEO_DATAIL = "publish/video_detail_content";// 视频详情页视频内容

    public static final String PUBLISH_VIDEO_DATAIL_LIKE = "publish/video_detail_guess_you_like";// 视频详情页猜你喜欢

    public static final String PUBLISH_VIDEO_DATAIL_PROGRAM = "publish/video_detail_program_selection";// 视频详情页节目选集

    public static final String REWARD_URL = "present/reward";//礼物打赏

    public static final String COIN_TYPE_URL = "present/coin_type";//打赏方式

    public static final String RECHARGE_WAY_URL = "present/recharge_way";//充值方式

    public static final String RECHARGE_PACKAGE_URL = "present/recharge_package";//充值方式列表

    /**
     * Shares its last segment with PUBLISH_CREATE_ORDER but sits under present/ rather than
     * publish/, so the two are not interchangeable.
     */
    public static final String CREATE_ORDER_URL = "present/create_order";//打赏充值

    public static final String PUBLISH_GETSLIDEINFO_URL = "publish/getSlideInfo_url";// 广告位

    public static final String GIFT_LIST_URL = "present/giftList";//礼物列表

    public static final String PUBLISH_WEBUPDATE = "publish/web_update";//关于我们检测升级

    public static final String PUBLISH_EXTEND_DELETE = "publish/CloudStorageDelete";//收藏列表删除接口

    public static final String PUBLISH_EXTEND_SHOW = "publish/CloudStorageShow";//扩展信息配置接口,

    public static final String PUBLISH_EXTEND_UPDATE = "publish/CloudStorageUpdate";//扩展信息保存接口

    public static final String PUBLISH_GET_TREASURE_URL = "publish/get_treasure";

    public static final String PUBLISH_CREATE_ORDER = "publish/create_order";

    public static final String PUBLISH_ORDER_LIST = "publish/order_list";

    public static final String PUBLISH_CHECK_VOD_FEE = "publish/checkVodFee";

    public static final String PUBLISH_MEMBER_VOD = "publish/m_member_svod";

    public static final String PUBLISH_BC_PAY_TYPE = "publish/bcPayType";

    /**
     * This is a three-segment thirdparty path like ANDROID_APP_ID, not a publish call.
     */
    public static final String IsUseAliPlayer = "thirdparty/CompTencentPlayerStyle1/isUseAliPlayer";

    public static final String har_mySubscribe = "publish/har_mySubscribe";

    public static final String newsDontLike = "publish/newsDontLike";

    /**
     * This is the only baseset/ path in the class.
     */
    public static final String exitAgreementAndPrivacy = "baseset/exitAgreementAndPrivacy";
    //添加 m_myHistory_list  /  m_myHistory_add /   m_myHistory_del 历史接口
    public static final String m_myHistory_list = "cloudHistory/m_myHistory_list";//历史 列表
    public static final String m_myHistory_add = "cloudHistory/m_myHistory_add";//历史 添加
    /**
     * The three history paths share the cloudHistory section and differ only in the final list,
     * add or del segment.
     */
    public static final String M_MY_HISTORY_DEL = "cloudHistory/m_myHistory_del";//历史  删除

    // 收藏 列表， 为取消收藏使用
    public static final String favoriteShow ="cloudCollection/favorite_show";//收藏列表

    // 收藏添加
    public static final String favoriteCreate = "cloudCollection/favorite_create";//收藏添加

    /**
     * The favorite_* paths all sit under cloudCollection, a separate section from the
     * publish/collection_content value of PUBLISH_COLLECTION_CONTENT.
     */
    public static final String  favoriteHas = "cloudCollection/favorite_has";//查询收藏

    public static final String  favoriteDelete = "cloudCollection/favorite_delete";


    // 切换首页app名称      scswitchapp/appName
    public static final String appName = "scswitchapp/appName";

    // 切换首页app启动页面     androidLaunch
    public static final String androidLaunch = "scswitchapp/androidLaunch";

    //切换首页app关联到站内的url    androidLink
    public static final String androidLink = "scswitchapp/androidLink";

    //切换首页app包名    androidPackage
    public static final String androidPackage = "scswitchapp/androidPackage";

}
