/*
 * Lists the attrs/ keys for hotline module settings: like animation, source display, list buttons,
 * module bindings, colors, department options, search and text spacing. Every value is an attrs/
 * path, and the class has no state or methods.
 */
package com.zenbefen.android.factory.constants;

public class HotLineModuleData {

    /**
     * 点赞动画是否打开
     */
    public static final String showShareClickZan = "attrs/showShareClickZan";
    /**
     * 发言显示来源
     */
    public static final String showSource = "attrs/showSource";
    public static final String navBarTitle = "attrs/navBarTitle";
    /**
     * 列表底部按钮
     */
    public static final String list_bottom_buttons = "attrs/list_bottom_buttons";
    /**
     * Same string as EventModuleData.showAudioSelectMenu, so both classes read one setting name.
     */
    public static final String showAudioSelectMenu = "attrs/showAudioSelectMenu";
    public static final String listenNewsBtnHasTitle = "attrs/listenNewsBtnHasTitle";
    /**
     * Tab下是否选择模块
     */
    public static final String relation_vod_module_sign = "attrs/relation_vod_module_sign";
    public static final String harvest_moudle_sign = "attrs/harvest_moudle_sign";
    public static final String speechFontColor = "attrs/speechFontColor";
    public static final String categoryMenuTextColor = "attrs/categoryMenuTextColor";
    public static final String departPosition = "attrs/departPosition";
    public static final String indexPicRadian = "attrs/indexPicRadian";

    public static final String showClickNum = "attrs/showClickNum";
    /**
     * 是否显示类型
     */
    public static final String showPostCategorySelectionMenu = "attrs/showPostCategorySelectionMenu";
    //是否显示评论模块关键词回复
    public static final String showKeyWords = "attrs/showKeyWords";
    @Deprecated
    public static final String isShowTopTag = "attrs/isShowTopTag";//我们在模块下留出 开关，此标签废弃
    public static final String departmentOrder = "attrs/departmentOrder";
    public static final String isNeedAnonymous = "attrs/isNeedAnonymous";
    public static final String appealDepartment = "attrs/appealDepartment";
    public static final String showNewListen = "attrs/showNewListen";

    /**
     * search_robot, list_text_line_spacing and list_text_kern keep snake case in their values,
     * unlike most keys here.
     */
    public static final String search_robot = "attrs/search_robot";
    public static final String list_text_line_spacing = "attrs/list_text_line_spacing";
    public static final String list_text_kern = "attrs/list_text_kern";
    public static final String columnSet = "attrs/columnSet";
}
