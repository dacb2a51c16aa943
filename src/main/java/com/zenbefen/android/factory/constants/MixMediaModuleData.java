/*
 * Declares the setting keys for a media module as public static final String fields, with no
 * methods or state. Every value is "attrs/" followed by a single setting name, so each key splits
 * into exactly two slash-separated segments. Most field names repeat the setting name verbatim,
 * and a few use upper-case constant style instead. As compile-time constants, the values are
 * inlined into the classes that reference them, and those classes must be recompiled after a
 * change here.
 */
package com.zenbefen.android.factory.constants;

public class MixMediaModuleData {
    /**
     * Field name and value match here. The upper-case fields, such as IS_OPEN_INTRO for
     * "attrs/isOpenIntro", are where only the value shows the key's spelling.
     */
    public static final String mixmedia_column = "attrs/mixmedia_column";
    public static final String hiddenSearchBtn = "attrs/hiddenSearchBtn";
    public static final String onlygb = "attrs/onlygb";
    public static final String tvOutlink = "attrs/tvOutlink";
    public static final String broadcastOutlink = "attrs/broadcastOutlink";
    public static final String liveDetailThemeStyle = "attrs/liveDetailThemeStyle";
    /**
     * Renaming this upper-case field does not change the camelCase key string it holds.
     */
    public static final String IS_OPEN_INTRO = "attrs/isOpenIntro";
    /**
     * Differs from the list module's "attrs/showClickNum" by its "is" prefix, so the two are
     * distinct keys despite their similar names.
     */
    public static final String IS_SHOW_CLICK_NUM = "attrs/isShowClickNum";
    public static final String showTime = "attrs/showTime";
    public static final String showPlayBtn = "attrs/showPlayBtn";
    public static final String isAddTimeToTitle = "attrs/isAddTimeToTitle";
    public static final String radioChannelShowProgress = "attrs/radioChannelShowProgress";
    public static final String numberOfRows = "attrs/numberOfRows";
    public static final String columnTitles = "attrs/columnTitles";
    public static final String seekbarBackground = "attrs/seekbarBackground";
    public static final String VodDetailAspectRatio = "attrs/VodDetailAspectRatio";
    public static final String vodListImgRadian = "attrs/vodListImgRadian";
    public static final String vodIsShowPlaytime = "attrs/vodIsShowPlaytime";
    public static final String startToday = "attrs/startToday";
    public static final String liveProgramDividingLineColor = "attrs/liveProgramDividingLineColor";
    public static final String canSeeBack = "attrs/canSeeBack";
    public static final String radioChannelShowTime = "attrs/radioChannelShowTime";
    public static final String videoForceCovered = "attrs/videoForceCovered";
    public static final String videoProgressBackColor = "attrs/videoProgressBackColor";
    public static final String videoProgressStartColor = "attrs/videoProgressStartColor";
    public static final String videoProgressEndColor = "attrs/videoProgressEndColor";
    public static final String videoSecondProgressStartColor = "attrs/videoSecondProgressStartColor";
    public static final String videoSecondProgressEndColor = "attrs/videoSecondProgressEndColor";
    public static final String changeVodPosition = "attrs/changeVodPosition";
    public static final String vrLink = "attrs/vrLink";
    public static final String TVLiveDetail = "attrs/TVLiveDetail";
    /**
     * Equal to MixListModuleData.MIX_LIST_SEARCH_SIGN but declared separately, so the two stay in
     * step only if both are edited together.
     */
    public static final String searchSign = "attrs/searchSign";
    public static final String videoBroadcastLink = "attrs/videoBroadcastLink";
    public static final String is_news = "attrs/is_news";
    public static final String spotModuleSign = "attrs/spotModuleSign";
    public static final String vodListCustomOutlink = "attrs/vodListCustomOutlink";
    public static final String hiddenVisibleVodLive = "attrs/hiddenVisibleVodLive";
    public static final String topicDetailOutlink = "attrs/topicDetailOutlink";
    public static final String isShowPlayNum = "attrs/isShowPlayNum";
    public static final String isHeader2Column = "attrs/isHeader2Column";
    public static final String topicAnchorOutlink = "attrs/topicAnchorOutlink";
    public static final String isInteract = "attrs/isInteract";
    public static final String detailListFormatTime = "attrs/detailListFormatTime";
    public static final String listShowTime = "attrs/listShowTime";
    public static final String isShowOneData = "attrs/isShowOneData";
    public static final String vodDetailLineNum = "attrs/vodDetailLineNum";
    public static final String vodDetailLink = "attrs/vodDetailLink";
    public static final String isShowCache = "attrs/isShowCache";
    public static final String dataSourceForLive = "attrs/dataSourceForLive";
    public static final String isSyncLiveClick = "attrs/isSyncLiveClick";
    public static final String topSearchLink = "attrs/topSearchLink";
    public static final String mixMediaSections = "attrs/mixMediaSections";
    public static final String customScale = "attrs/customScale";
    /**
     * Snake_case values such as this one and "attrs/vod_thirdDetail_type" sit among camelCase
     * ones. Case and underscores both count when strings are compared.
     */
    public static final String vod_detail_type = "attrs/vod_detail_type";
    public static final String vod_thirdDetail_type = "attrs/vod_thirdDetail_type";
    public static final String vodOutlink = "attrs/vodOutlink";
    public static final String vodSearchLink = "attrs/vodSearchLink";
    public static final String showBrief = "attrs/showBrief";
    public static final String vodProfilePlotTitle = "attrs/vodProfilePlotTitle";
    public static final String initPlayVideo = "attrs/initPlayVideo";
    public static final String isOpenShare = "attrs/isOpenShare";
    public static final String showChannelLogo = "attrs/showChannelLogo";
    public static final String isShowScrollNotice = "attrs/isShowScrollNotice";
    public static final String IS_SUPPORT_LOAD_MORE = "attrs/isSupportLoadMore";
    public static final String jumpMediaStyle = "attrs/jumpMediaStyle";
    public static final String showUpdateDate = "attrs/showUpdateDate";
    public static final String isShowAudioPlayItemShare = "attrs/isShowAudioPlayItemShare";
    public static final String showColumnTitle = "attrs/showColumnTitle";
    public static final String showCellTime = "attrs/showCellTime";
    public static final String vodVideoItemValues = "attrs/vodVideoItemValues";
    public static final String showCommentViewTitle = "attrs/showCommentViewTitle";
    public static final String isShowNoImageList = "attrs/isShowNoImageList";
    public static final String isVideoType = "attrs/isVideoType";
    public static final String showVodListFirstItem = "attrs/showVodListFirstItem";
    public static final String showVodCommentNum = "attrs/showVodCommentNum";
    public static final String showVodPayNum = "attrs/showVodPayNum";
    /**
     * Repeats the literal of MixListModuleData.MIX_LIST_TOP_SLIDE_IMG_RATIO. Interning makes both
     * fields hold one String instance for now, but either can still be edited on its own.
     */
    public static final String topSlideImgRatio = "attrs/topSlideImgRatio";
    /**
     * These two color keys are separate strings from the videoProgress color keys above, so each
     * one is a key of its own.
     */
    public static final String progressPlayedColor = "attrs/progressPlayedColor";
    public static final String progressNotPlayColor = "attrs/progressNotPlayColor";
    public static final String goToVodDetailUrl = "attrs/goToVodDetailUrl";
}
