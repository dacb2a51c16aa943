/*
 * Holds attrs/ configuration keys for the event module, covering anonymous posting, which publish
 * buttons appear, a notice popup and watch time. Extending ModuleData lets code reach that class's
 * accessible static members through EventModuleData as well.
 */
package com.zenbefen.android.factory.constants;

/**
 * 活动
 */
public class EventModuleData extends ModuleData {

    /**
     * 是否支持发布评论的匿名操作
     */
    public static final String isDefaultSelete = "attrs/isDefaultSelete";

    /**
     * 是否显示发布功能的视频
     */
    public static final String showVideoButton = "attrs/showVideoButton";

    /**
     * 是否显示发布功能的音频
     */
    public static final String showAudioButton = "attrs/showAudioButton";

    /**
     * Pairs with the video and audio button flags above.
     */
    public static final String showPicButton = "attrs/showPicButton";
    public static final String communitySign = "attrs/communitySign";
    public static final String videoLength = "attrs/videoLength";
    public static final String showAudioSelectMenu = "attrs/showAudioSelectMenu";

    /**
     * 是否显示公告弹窗
     */
    public static final String isShowNoticePopup = "attrs/isShowNoticePopup";

    public static final String postingInterfaceStyle = "attrs/postingInterfaceStyle";

    /**
     * 观看时长
     */
    public static final String watchNewsTime = "attrs/watchNewsTime";
}
