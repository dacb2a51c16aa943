/*
 * Holds the key strings used to read module settings, plus static helpers that turn common display
 * settings into ints through ConfigureUtils. Each helper passes a key and a fallback to a
 * ConfigureUtils getter, reading either the module map it is given or the shared
 * ConfigureUtils.config_map. Several helpers use a second lookup as the fallback, so a module
 * value wins over a global value, which wins over a hard-coded default. Colour helpers return ints
 * from getMultiColor or ColorUtil.getColor, and size helpers return ints from getMultiNum. One
 * size helper converts its result from dp to pixels.
 */
package com.zenbefen.android.factory.constants;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

/**
 * Every field is a static final String set from a literal, so it is a compile-time constant and
 * Java copies its value into each class that uses it; a changed key only takes effect in classes
 * that are recompiled.
 */
public class ModuleData {
    /**
     * The keys from API through Attrs, and package_platform, have no attrs/ prefix, while nearly
     * all later keys do. Each string is passed to lookups exactly as written, so the prefix must
     * not be added or dropped when a key is copied or moved.
     */
    public static final String API = "api";
    public static final String Ui = "native_ui";
    public static final String Id = "id";
    public static final String Sign = "uniqueid";
    public static final String Column_id = "column_id";
    public static final String Module_Id = "module_id";
    public static final String Name = "name";
    public static final String English_Name = "english_name";
    public static final String Pic = "pic";
    public static final String Icon = "icon";
    public static final String ButtonGo = "button_go";
    public static final String WebUrl = "webview";
    public static final String Attrs = "attrs";
    /**
     * From here on, keys start with attrs/, the same prefix the helpers below use for global keys
     * such as attrs/colorScheme and attrs/menuHeight read from config_map.
     */
    public static final String Module_Type = "attrs/module_type";
    public static final String package_platform = "package_platform";
    public static final String IsOpenAirpPlay = "attrs/isOpenAirpPlay";
    public static final String IsOpenShare = "attrs/isOpenShare";
    public static final String IsOpenHeader = "attrs/isOpenHeader";
    public static final String IsOpenComment = "attrs/isOpenComment";
    /**
     * getListBgColor reads this key from the module map only.
     */
    public static final String ListBackground = "attrs/listBackground";
    public static final String Card_Item_Baseline_Color = "attrs/card_item_baseline_color";
    public static final String Card_Item_Topline_Color = "attrs/card_item_topline_color";
    public static final String Card_Horizontal_Space = "attrs/card_horizontal_space";
    public static final String Card_Vertical_Space = "attrs/card_vertical_space";
    public static final String Card_Item_Header_Title_Color = "attrs/cardTitleColor";
    public static final String Card_Color = "attrs/card_color";
    public static final String Card_Item_Header_Title_Font = "attrs/cardTitleFont";
    public static final String Index_Content = "attrs/index_content";
    public static final String Card_Item_Line_Color = "attrs/card_line_color";
    public static final String card_list_bg_color = "attrs/card_list_bg_color";
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
    public static final String DraftMore = "attrs/draftMore";
    public static final String ShowTitle = "attrs/showTitle";
    public static final String ShowBrief = "attrs/showBrief";
    public static final String ShowTime = "attrs/showTime";
    public static final String ShowViews = "attrs/showViews";
    public static final String TitleLines = "attrs/titleLines";
    public static final String BriefLines = "attrs/briefLines";
    public static final String CornerPicLocation = "attrs/cornerPicLocation";
    public static final String ShowWeather = "attrs/showWeather";
    public static final String NavLeftIsShowChangeCity = "attrs/isShowChangeCity";
    public static final String ShowFloatWindow = "attrs/showfloatwindow";
    /**
     * This key has an underscore after attrs/, unlike its neighbours, and it is matched with that
     * underscore.
     */
    public static final String ListStyleSet = "attrs/_listStyleSet";
    public static final String SliderStyle = "attrs/sliderStyle";
    public static final String SlidePicCount = "attrs/slidePicCount";
    /**
     * getSlideHeight reads this as a dp number and returns pixels.
     */
    public static final String SlideHeight = "attrs/slideHeight";
    public static final String SlideScale = "attrs/slideScale";
    public static final String TitleBgColor = "attrs/titleBgColor";
    public static final String TitleBgAlpha = "attrs/titleBgAlpha";
    public static final String ShowNumRow = "attrs/showNumRow";
    public static final String SHARE_SET_LINK = "attrs/shareSetLink";
    public static final String SHARE_SET_TITLE = "attrs/shareSetTitle";
    public static final String SHARE_SET_BRIEF = "attrs/shareSetBrief";
    public static final String DividerColor = "attrs/dividerColor";
    public static final String ListPicShow = "attrs/listpicshow";
    /**
     * getNavBarBackground and getFirstSelectedColor look up this same string twice: first in the
     * module map and then in config_map.
     */
    public static final String NavBarBackground = "attrs/navBarBackground";
    public static final String TitleColor = "attrs/titleColor";
    public static final String ItemHeight = "attrs/itemHeight";
    public static final String ItemPicWidth = "attrs/itemPicWidth";
    public static final String ItemPicHeight = "attrs/itemPicHeight";
    public static final String WidthHeightPercent = "attrs/widthHeightPercent";
    public static final String BriefColor = "attrs/briefColor";
    public static final String BriefTextLeading = "attrs/briefTextLeading";
    public static final String TitleTextLeading = "attrs/titleTextLeading";
    public static final String BriefTextSize = "attrs/briefTextSize";
    public static final String TitleTextSize = "attrs/titleTextSize";
    public static final String MixListTopLineColor = "attrs/mixListTopLineColor";
    public static final String showWeatherRight = "attrs/showWeatherRight";
    public static final String BeeclouAppKey = "attrs/beecloud_appkey";
    public static final String BeeclouAppid = "attrs/beecloud_appid";
    public static final String NavLeftLocationCityFont = "attrs/locationCity_font";
    /**
     * getNavBarTitleColor and getFirstTitleTextColor look this key up in the module map first and
     * then in config_map.
     */
    public static final String NavBarTitleColor = "attrs/navBarTitleColor";
    /**
     * Both getButtonBgColor overloads read this key from the module map only. An absent or empty
     * value makes them use their fallback.
     */
    public static final String ButtonBgColor = "attrs/button_backgroundcolor";
    public static final String Navigate_Logo_Action_Icon = "attrs/moduleLogoImage";
    public static final String Navigate_Logo_Left_Distance = "attrs/moduleLogoLeftDistance";
    /**
     * The left navigation slot has three keys: action, icon and spacing.
     */
    public static final String Navigate_Left_Action = "attrs/navigate_left_action";
    public static final String Navigate_Left_Action_Icon = "attrs/navigate_left_action_icon";
    public static final String Navigate_Left_Action_Space = "attrs/navigate_left_action_space";

    /**
     * The right slots are not alike: slot 1 has action, icon and space keys, while slots 2 and 3
     * define only action and icon.
     */
    public static final String Navigate_Right_Action = "attrs/navigate_right_action";
    public static final String Navigate_Right_Action_Icon = "attrs/navigate_right_action_icon";
    public static final String Navigate_Right_Action_Space = "attrs/navigate_right_action_space";

    public static final String Navigate_Right_2_Action = "attrs/navigate_right_2_action";
    public static final String Navigate_Right_2_Action_Icon = "attrs/navigate_right_2_action_icon";

    public static final String Navigate_Right_3_Action = "attrs/navigate_right_3_action";
    public static final String Navigate_Right_3_Action_Icon = "attrs/navigate_right_3_action_icon";

    public static final String CanSubscribe = "attrs/canSubscribe";


    public static final String Title_Center = "attrs/title_center";                      //导航标题是否居中
    public static final String SpecialColumnLimitNum = "attrs/specialColumnLimit";         //专栏模块图文限制条数
    public static final String SpecialColumnShortCut = "attrs/SpecialColumnShortCut";      //专栏模块一键订阅
    /**
     * Unlike ListStyleSet, this key has no attrs/ prefix.
     */
    public static final String NavbarStyleSet = "_navbarStyleSet";                         //navbar 和 list 样式合并,载入内存数据的字段
    public static final String ModulePagerStyle = "attrs/modulePagerStyle";                //滑动组件样式
    public static final String defaultpager = "attrs/defaultpager";
    public static final String TitleColorNotSelected = "attrs/titleColor_not_selected";
    public static final String ShowSlide = "attrs/showSlide";
    public static final String SpecialGridStyle = "attrs/specialGridStyle";
    public static final String SpecialShowAbstract = "attrs/isShowAbstract";

    public static final String subscribeSign = "attrs/subscribeSign";
    public static final String ModuleDetailSlide = "attrs/moduleDetailSlide";
    public static final String NavRightButtonColor = "attrs/nav_right_buton_color";

    public static final String NavBarTitle = "attrs/navBarTitle";//导航条标题
    public static final String NavBarShortCut = "attrs/navBarShortCut";
    public static final String ShowOrderFunctions = "attrs/showOrderFunctions";
    public static final String navbarLogoResName = "daohanglogo";//资源名

    public static final String use_updateinfo_new="use_updateinfo_new";//是否显示新的更新UI
    public static final String isInteract="attrs/isInteract";//是否开启评论点赞
    public static final String isClosePrefix="attrs/isClosePrefix";// 开关初始化开关('关闭')
    public static final String NeedContributeLogin="attrs/need_contribute_login";//投稿登录蒙层

    public static final String SlideImageHeightAsWidthRatio="attrs/slideImageHeightAsWidthRatio";//轮播图，焦距卡片宽高比
    public static final String SlideTitleBold="attrs/slideTitleBold";
    public static final String VodPlayAutoNext="attrs/vodPlayAutoNext";
    public static final String VodIsOpenShare="attrs/vodIsOpenShare";


    /**
     * This key ends in button_backgroundcolor, like ButtonBgColor, but it sits under
     * attrs/CompReport/. The two are separate keys, and getButtonBgColor never reads this one.
     */
    public static final String ReportButtonColor="attrs/CompReport/button_backgroundcolor";//举报按钮
    public static final String ModuleIconPercent="attrs/moduleIconPercent";
    public static final String ModuleIsLevel2="attrs/moduleIsLevel2";
    public static final String ContributeListStyle="attrs/contributeListStyle";//1:网格 2:列表 其他不设置
    public static final String tabar_navi="attrs/tabar_navi";
    public static final String govModelName="attrs/govModelName";
    public static final String govHasMap="attrs/govHasMap";
    /**
     * This key has an extra CompLiveInteractive segment, as does LiveInteractiveZan further down.
     */
    public static final String showChoseDateView="attrs/CompLiveInteractive/showChoseDateView";

    public static final String firstNavbarPic="attrs/firstNavbarPic";//头部滑动组件-未选中
    public static final String firstNavbarBackground="attrs/firstNavbarBackground";//字体选中背景色
    public static final String firstTitleColor="attrs/firstTitleColor";//头部滑动组件-未选中字体样式

    public static final String hasInvitationCode = "attrs/hasInvitationCode"; //是否拥有邀请码
    /**
     * Most column-bar keys sit under attrs/CompColumnBar/. Some related keys, such as
     * columnTitleTextSize and columnTitleIsBold, sit directly under attrs/, so check the full path
     * when adding or renaming one.
     */
    public static final String SubColumnBackgroundColor="attrs/CompColumnBar/subColumnBackgroundColor";//二级菜单背景色
    public static final String SubColumnBackgroundColorAlpha="attrs/CompColumnBar/subColumnBackgroundColorAlpha";
    public static final String SubButtonUnCheckedBgColor="attrs/CompColumnBar/subColumnBtnUnSelectedBackgroundColor";//未选中时子栏目背景
    public static final String SubButtonCheckedBgColor="attrs/CompColumnBar/subColumnBtnSelectedBackgroundColor";//选中时子栏目背景
    public static final String SubButtonUnCheckedTextColor="attrs/CompColumnBar/subColumnBtnUnSelectedTextColor";//未选中时子栏目字体颜色
    public static final String SubButtonCheckedTextColor="attrs/CompColumnBar/subColumnBtnSelectedTextColor";//选中时子栏目字体颜色
    public static final String columnTitleTextSize="attrs/columnTitleTextSize";// 二级菜单字体大小
    public static final String columnTitleIsBold="attrs/columnTitleIsBold";
    public static final String selectedColumnFontSize="attrs/CompColumnBar/selectedColumnFontSize";// 头部滑动字体大小
    public static final String selectedItemIsBold="attrs/CompColumnBar/selectedItemIsBold";// 头部滑动模块文字是否加粗
    public static final String openNightMode="attrs/openNightMode";
    public static final String newsVodAutoPlay="attrs/newsVodAutoPlay";//视频详情页自动播放
    public static final String navbarDividerColor = "attrs/navbarDividerColor";//navbar分割线颜色
    public static final String firstNavbarDividerColor = "attrs/firstNavbarDividerColor";//一级navbar分割线颜色
    /**
     * getSliderAspectRatio returns this value as raw text, so callers must parse it themselves.
     */
    public static final String slider_aspect_ratio="attrs/CompSlider/slider_aspect_ratio";//轮播图比例
    public static final String imageWidthAsScreenRatio="attrs/imageWidthAsScreenRatio";//图片宽度占屏幕宽度比例
    public static final String imageHeightAsWidthRatio="attrs/imageHeightAsWidthRatio";//图片宽高比
    public static final String slider_change_color_for_module_sign="attrs/CompSlider/changeColorForModuleSign";//轮播图角标是否根据模块主色调变化
    public static final String imageSideWidth="attrs/CompSlider/imageSideWidth";//两张轮播图的中心间隔（Ratio）
    public static final String imageSpacing="attrs/CompSlider/imageSpacing";//两张轮播图的间隔：less
    /**
     * The horizontal slider keys all share the attrs/CompHorizontalSliderView/ segment. The slider
     * keys above use attrs/CompSlider/ instead.
     */
    public static final String horizontalSliderBackGroundColor="attrs/CompHorizontalSliderView/backGroundColor";
    public static final String horizontalSliderBottomMargin="attrs/CompHorizontalSliderView/bottom_margin";
    public static final String horizontalSliderContentCorner="attrs/CompHorizontalSliderView/contentCorner";
    public static final String horizontalSliderLineHeight="attrs/CompHorizontalSliderView/lineHeight";
    public static final String horizontalSliderModuleLineColor="attrs/CompHorizontalSliderView/moduleLineColor";
    public static final String horizontalSliderTitleFontSize="attrs/CompHorizontalSliderView/titleFontSize";
    public static final String horizontalSliderTitleTextColor="attrs/CompHorizontalSliderView/titleTextColor";
    public static final String horizontalSliderTopMargin="attrs/CompHorizontalSliderView/top_margin";
    public static final String IS_Match_Width="attrs/CompColumnBar/is_match_width";
    public static final String moduleIndex="attrs/moduleIndex";//当前模块的模块索引
    public static final String solidify = "attrs/solidify";//公安政务XX分局城市切换
    public static final String movieHasBarrage = "attrs/movieHasBarrage";//此处控制点播模块是否显示弹幕俩个地方 1：点播模块->设置显示 2：点播模块->静态页面
    public static final String playBackHidderSeekBar = "attrs/playBackHidderSeekBar"; //文稿模块视频可拖动（0：可拖动，1：不可拖动）
    public static final String moduleGuideFirstShow = "attrs/moduleGuideFirstShow"; //模块导览是否首次必显
    public static final String roadStyleType = "attrs/roadStyleType"; //看点返回首页样式
    public static final String show_weather_index="attrs/show_weather_index";//是否显示天气指数
    public static final String show_air_quality="attrs/show_air_quality";//是否显示空气质量
    public static final String show_constellation="attrs/show_constellation";//是否显示星座运势
    public static final String show_weather_forecast="attrs/show_weather_forecast";//是否显示天气预报
    public static final String show_play_audio="attrs/show_play_audio";
    public static final String moduleBatteryBar="attrs/moduleBatteryBar";  //是否展示电量
    public static final String show_hot_attention="attrs/show_hot_attention";//是否显示热度\关注 看点详情
    public static final String suspensionButtonOutLink="attrs/suspensionButtonOutLink";
    public static final String displayRedPoint="attrs/CompColumnBar/displayRedPoint"; //是否显示红点
    public static final String OpenColumn="attrs/CompColumnBar/openColumn"; //是否开启这个模块的栏目设置功能  左右两边都不能存在
    public static final String OpenColumnSort="attrs/CompColumnBar/openColumnSort"; //是否开启栏目排序
    public static final String showLeftNotification="attrs/CompColumnBar/showLeftNotification"; //是否展示左侧的通知
    public static final String columnBottomLineHeight="attrs/CompColumnBar/columnBottomLineHeight"; //底部线条高度
    public static final String columnBottomLineColor="attrs/CompColumnBar/columnBottomLineColor"; //底部线条颜色
    public static final String columnBottomLineDistance="attrs/CompColumnBar/columnBottomLineDistance"; //底部线条递进距离
    public static final String ColumnUnderLineHeight="attrs/CompColumnBar/columnUnderLineHeight"; //选中栏目下方线条高度
    public static final String columnLeftAction="attrs/CompColumnBar/columnLeftAction"; //处理左事件
    public static final String rightDisplayAudioStatus="attrs/CompColumnBar/rightDisplayAudioStatus";
    /**
     * getColumnHeight reads this key and falls back to 35 when the module map has no value.
     */
    public static final String ColumnHeight="attrs/CompColumnBar/columnHeight"; //定制栏目头部高度
    public static final String ColumnBarRightOutlink="attrs/CompColumnBar/columnBarRightOutlink"; //定制栏右侧滑动按钮点击事件
    public static final String columnUnderLineCorner="attrs/CompColumnBar/columnUnderLineCorner"; //线条圆角
    public static final String columnUnderLineWidth="attrs/CompColumnBar/columnUnderLineWidth"; //线条宽度
    public static final String showModuleCustomization="attrs/showModuleCustomization"; //是否开启模块个性化
    public static final String ColumnSpace="attrs/CompColumnBar/columnSpace"; //栏目间的间隔
    public static final String ColumnCheckedBackgroundColor="attrs/CompColumnBar/columnCheckedBackgroundColor"; //栏目选中的背景色
    public static final String ColumnBackgroundColor="attrs/CompColumnBar/columnBackgroundColor";// 栏目背景色
    public static final String ColumnFontColor="attrs/CompColumnBar/columnFontColor";// 字体颜色
    public static final String ColumnFontSize="attrs/CompColumnBar/columnFontSize";// 字体大小
    public static final String ColunnOrderType="attrs/CompColumnBar/columnOrderType";
    public static final String ColumnAverage="attrs/CompColumnBar/columnAverage";// 栏标题是否均分
    public static final String ColumnLocalCity = "attrs/CompColumnBar/columnLocalCity";//是否开启本地栏目切换城市模式
    public static final String columnRigthBtn = "attrs/CompColumnBar/columnRigthBtn";//是否右边的按钮处理事件
    public static final String ColomnUnchangeTitle = "attrs/CompColumnBar/colomnUnchangeTitle";//是否栏目标题不变
    public static final String columnShowSeparationLine="attrs/CompColumnBar/columnShowSeparationLine";// 栏目默认是否显示分隔线
    public static final String isAutoLayout="attrs/CompColumnBar/isAutoLayout";// 是否自适应模式
    public static final String columnSpaceForAndroid = "attrs/CompColumnBar/columnSpaceForAndroid";//自适应模式下栏目左右间距
    public static final String column8LeftActionWidth = "attrs/CompColumnBar/column8LeftActionWidth";
    public static final String mapShouldFirst = "attrs/mapShouldFirst";

    public static final String LiveInteractiveZan="attrs/CompLiveInteractive/liveInteractiveZan";//直播详情互动模块-喜欢数开关 与栏目详情喜欢图标开关一致

    public static final String ShouldShowSlideTitle="attrs/shouldShowSlideTitle";//轮播图是否显示标题

    /**
     * 底部菜单高度，优先取实际高度，未配置时取菜单高度
     */
    public static int getMenuHeight() {
        // Both lookups read the global config_map. Java evaluates the inner getMultiNum first and
        // passes its result as the outer default. So attrs/menuHeight is used only when
        // attrs/menuActualHeight is not configured, and 0 when neither is set. For example, with
        // menuHeight 50 and no menuActualHeight, the result is 50.
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }

    /**
     * Calls the two-argument overload with a fixed white default.
     */
    public static int getListBgColor(Map<String, String> map) {
        return getListBgColor(map, "#ffffff");
    }

    /**
     * The value comes from the given module map only. Unlike getNavBarBackground, nothing is read
     * from config_map, so defaultColor applies directly when the key is absent.
     */
    public static int getListBgColor(Map<String, String> map, String defaultColor) {
        return ConfigureUtils.getMultiColor(map, ListBackground, defaultColor);
    }

    /**
     * Reads the global main colour from config_map, ignoring any module settings.
     * getButtonBgColor(Map) uses it as its fallback.
     */
    public static int getMainColor() {
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87");
    }

    /**
     * Reads the global page background from config_map only, so per-module settings cannot change
     * it.
     */
    public static int getGlobalBackground() {
        return ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#eeeeee");
    }

    /**
     * 按钮背景色，模块未配置时使用主色调
     */
    public static int getButtonBgColor(Map<String, String> map) {
        // The empty default marks the value as unset. TextUtils.isEmpty is true for both null and
        // an empty string, so in either case ColorUtil is skipped and the method returns
        // getMainColor.
        String buttonColor = ConfigureUtils.getMultiValue(map, ButtonBgColor, "");
        if (!TextUtils.isEmpty(buttonColor)) {
            return ColorUtil.getColor(buttonColor);
        }
        return getMainColor();
    }

    /**
     * Uses the same lookup as the one-argument overload. The difference is the fallback: an unset
     * value is parsed from the caller's defaultColor string instead of taking the main colour.
     */
    public static int getButtonBgColor(Map<String, String> map, String defaultColor) {
        String buttonColor = ConfigureUtils.getMultiValue(map, ButtonBgColor, "");
        if (!TextUtils.isEmpty(buttonColor)) {
            return ColorUtil.getColor(buttonColor);
        }
        return ColorUtil.getColor(defaultColor);
    }

    /**
     * Calls the two-argument overload with a fixed hex default. That default is used only when
     * neither the module map nor config_map holds NavBarBackground.
     */
    public static int getNavBarBackground(Map<String, String> map) {
        return getNavBarBackground(map, "#EC3338");
    }

    /**
     * 导航背景色，依次取模块配置、全局配置、默认值
     */
    public static int getNavBarBackground(Map<String, String> map, String defaultColor) {
        // Java evaluates the inner config_map lookup before the outer call, so the global value is
        // always fetched and then passed as the outer default. A module value overrides it. For
        // example, a module map without the key and a config_map with it gives the global colour;
        // with neither, the result is defaultColor.
        return ConfigureUtils.getMultiColor(map, NavBarBackground,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NavBarBackground, defaultColor));
    }

    /**
     * Uses the same module-then-global order as getNavBarBackground, with white as the last
     * fallback.
     */
    public static int getNavBarTitleColor(Map<String, String> map) {
        return ConfigureUtils.getMultiColor(map, NavBarTitleColor,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NavBarTitleColor, "#ffffff"));
    }

    /**
     * Tries four sources in order: firstTitleColor in the module map, NavBarTitleColor in the
     * module map, NavBarTitleColor in config_map, and finally white. The inner calls only pass
     * strings along; the outer getMultiColor turns the chosen string into a colour int.
     */
    public static int getFirstTitleTextColor(Map<String, String> map) {
        return ConfigureUtils.getMultiColor(map, firstTitleColor,
                ConfigureUtils.getMultiValue(map, NavBarTitleColor,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NavBarTitleColor, "#ffffff")));
    }

    /**
     * Follows the same order as getFirstTitleTextColor, but for the selected background:
     * firstNavbarBackground, then the module's NavBarBackground, then the global one. Its last
     * fallback is white, not the hex default in getNavBarBackground(Map). So the two methods give
     * different results when nothing is configured.
     */
    public static int getFirstSelectedColor(Map<String, String> map) {
        return ConfigureUtils.getMultiColor(map, firstNavbarBackground,
                ConfigureUtils.getMultiValue(map, NavBarBackground,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NavBarBackground, "#ffffff")));
    }

    /**
     * defaultHeight is in the same dp units as the configured value. SizeUtils.dp2px converts
     * whichever number is chosen exactly once, so callers receive pixels and must not convert
     * again.
     */
    public static int getSlideHeight(Map<String, String> map, int defaultHeight) {
        return SizeUtils.dp2px(ConfigureUtils.getMultiNum(map, SlideHeight, defaultHeight));
    }

    /**
     * Returns unparsed text. The fixed default string applies only when the module map has no
     * slider_aspect_ratio.
     */
    public static String getSliderAspectRatio(Map<String, String> map) {
        return getSliderAspectRatio(map, "0.563");
    }

    public static String getSliderAspectRatio(Map<String, String> map, String defaultRatio) {
        return ConfigureUtils.getMultiValue(map, slider_aspect_ratio, defaultRatio);
    }

    /**
     * Unlike getSlideHeight, this applies no dp conversion, so the configured number or the 35
     * default comes back exactly as read.
     */
    public static int getColumnHeight(Map<String, String> map) {
        return ConfigureUtils.getMultiNum(map, ColumnHeight, 35);
    }
}
