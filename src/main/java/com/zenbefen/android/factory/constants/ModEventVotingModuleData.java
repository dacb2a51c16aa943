/*
 * Declares keys with the "attrs/" prefix, then plain keys with no prefix, a boolean and an int. It
 * extends ModuleData.
 */
package com.zenbefen.android.factory.constants;

public class ModEventVotingModuleData extends ModuleData {
    public static final String isShowNoticePopup = "attrs/isShowNoticePopup";
    public static final String communitySign = "attrs/communitySign";

    public static final String postingInterfaceStyle = "attrs/postingInterfaceStyle";
    public static final String isDefaultSelete = "attrs/isDefaultSelete";
    public static final String showAudioSelectMenu = "attrs/showAudioSelectMenu";
    public static final String showVideoButton = "attrs/showVideoButton";
    public static final String showAudioButton = "attrs/showAudioButton";
    public static final String showPicButton = "attrs/showPicButton";
    public static final String videoLength = "attrs/videoLength";


    /**
     * A constant false, so code that tests it compiles its guarded branch out. Flipping it needs
     * those classes recompiled.
     */
    public static final boolean open_list_play =false;

    //列表视频播放用到的变量
    public static final String player_height="player_height";
    public static final String player_width="player_width";
    public static final String player_view="player_view";
    /**
     * The value uses camelCase "playerPosition" while its neighbours are snake_case.
     */
    public static final String player_positon="playerPosition";
    public static final String player_url="player_url";

    public static final int List_player_message_key = 99;
}
