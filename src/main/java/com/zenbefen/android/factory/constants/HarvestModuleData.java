/*
 * Lists the attrs/ keys used to look up a harvest module's settings in its String map, as
 * getSelectedColor does. They cover image corners, map display, subscription texts, column title
 * styling and links. The one helper, getSelectedColor, reads from two maps: the per-module map
 * passed in and the global ConfigureUtils.config_map. Apart from that method, the class holds only
 * constants and no state.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class HarvestModuleData {

    public static final String imageCorner = "attrs/imageCorner";
    public static final String showIndicator = "attrs/showIndicator";
    public static final String boundaryPoly = "attrs/boundaryPoly";
    public static final String mapPointDisplayColumnName = "attrs/mapPointDisplayColumnName";
    public static final String mapZoomLevel_android = "attrs/mapZoomLevel_android";
    public static final String mySubscribeHasRecommend = "attrs/mySubscribeHasRecommend";
    public static final String mySubscribeMoreOutlink = "attrs/mySubscribeMoreOutlink";
    public static final String is_show_subscribe_btn = "attrs/is_show_subscribe_btn";

    public static final String subscribedCopy = "attrs/subscribedCopy";
    public static final String harvest_titles = "attrs/harvest_titles";
    public static final String listShowType = "attrs/listShowType";
    public static final String showBriefStyle = "attrs/showBriefStyle";

    public static final String subscriptionCopy = "attrs/subscriptionCopy";
    public static final String shareShowBusinessCard = "attrs/shareShowBusinessCard";
    public static final String subscribeDetailShowModule = "attrs/subscribeDetailShowModule";
    public static final String topViewTitleColor = "attrs/topViewTitleColor";
    public static final String harvestDetailIconCorner = "attrs/harvestDetailIconCorner";
    public static final String showJoinMember = "attrs/showJoinMember";
    public static final String userCenterAttrs = "attrs/userCenterAttrs";
    public static final String itemFontSize = "attrs/itemFontSize";
    public static final String applyAdmissionOutLink = "attrs/applyAdmissionOutLink";
    public static final String columnTitleColor = "attrs/columnTitleColor";
    /**
     * The column title keys come in plain and Selected pairs for both color and font.
     */
    public static final String columnTitleSelectedColor = "attrs/columnTitleSelectedColor";
    public static final String columnTitleFont = "attrs/columnTitleFont";
    public static final String columnTitleSelectedFont = "attrs/columnTitleSelectedFont";
    public static final String columnItemSpace = "attrs/columnItemSpace";
    public static final String columnHeadingsBold = "attrs/columnHeadingsBold";
    public static final String serverType ="attrs/serverType";

    public static final String searchLink = "attrs/searchLink";
    public static final String harvest6_rank_grid_style = "attrs/harvest6_rank_grid_style";

    public static final String harvest_type = "attrs/harvest_type";

    public static final String subscribeListStyle = "attrs/subscribeListStyle";
    public static final String harvest_shortcut = "attrs/harvest_shortcut";

    public static final String module_go = "attrs/module_go";
    public static final String askInnerLink = "attrs/askInnerLink";


    //录播
    public static final String chat_outlink= "attrs/chat_outlink";

    //新增路径查询设置
    public static final String road_button_link = "attrs/road_button_link";

    /**
     * getSelectedColor passes this same string as a literal rather than through the field, so
     * changing the value here alone would not change what that method reads.
     */
    public static final String navBtnSelectedColor = "attrs/navBtnSelectedColor";
    public static final String harvest_showMap = "attrs/harvest_showMap";
    public static final String showQRCodeShare = "attrs/showQRCodeShare";  // 分享内容


    /**
     * Returns an int color for the key attrs/navBtnSelectedColor in module_data. The fallback
     * handed to getMultiColor is a string read from the global config_map under attrs/colorScheme,
     * with #ffffff (white) as that lookup's default. Java evaluates that fallback lookup on every
     * call, before getMultiColor runs, even when the module has its own value.
     */
    public static int getSelectedColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/navBtnSelectedColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
    }

}
