/*
 * Holds hotline settings: five mutable static strings shared across the process, two final keys,
 * and two methods that resolve int colors from module and global configuration maps.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class HotLineConstants {

    /**
     * These fields are not final, so any code can reassign them, and all five start empty.
     */
    public static String IS_OPEN_SMS = "";

    public static String SHARE_NOTICE = "";

    public static String MANAGERCLIENTREPLY = "";

    public static String CAN_DELETE_MY_POST = "";//删除帖子

    public static String CAN_DELETE_MY_COMMENT = "";//删除评论

    public static final String GET_POST_TYPE = "get_post_type";

    public static final String POST_ID = "id";

    public static final int getButtonBg(Map<String, String> module_data) {
        //按钮背景色未配置时跟随全局主色
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", "#ffffff");
    }

    public static final int getMainColor(Map<String, String> module_data) {
        // Looks up attrs/colorScheme in the global config_map, passing #ffffff as the default.
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
    }
}
