/*
 * Holds the configuration key paths for the slider component, one public static final String per
 * attribute, with every value starting attrs/CompSlider/. The class has no state and no methods,
 * and its 58 values are all distinct, so each key names one attribute. The values are compile-time
 * constants that Java inlines into callers, so changing one requires recompiling those callers.
 * The constant name does not always match the key text it holds.
 */
package com.zenbefen.android.factory.comp.util;

/**
 * Exposes only static fields; the implicit public constructor would create an instance that
 * carries nothing.
 */
public class SliderConstans {
    /**
     * The constant name is spelled slder, but the key text it holds reads slider_left_margin; code
     * refers to the name, while stored configuration uses the text.
     */
    public static final String slder_left_margin = "attrs/CompSlider/slider_left_margin";//幻灯片左右距离父布局的边距

    public static final String is_show_title_icon = "attrs/CompSlider/is_show_title_icon";//是否显示标题前的图标
    public static final String hideAudioPlayerBtn = "attrs/CompSlider/hideAudioPlayerBtn";//是否隐藏音频按钮
    public static final String indicator_left = "attrs/CompSlider/indicator_left";//指示器左边距
    public static final String indicator_right = "attrs/CompSlider/indicator_right";//指示器右边距
    public static final String indicator_bottom = "attrs/CompSlider/indicator_bottom";//指示器与底边距离
    public static final String openVideoStatus = "attrs/CompSlider/openVideoStatus";//视频处理方式
    public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";//宽高比
    /**
     * This key and the horizontal margin and horizontal padding keys below are three separate key
     * strings, not aliases of one value.
     */
    public static final String slide_space = "attrs/CompSlider/slide_space";              //主切换区域距离左右边距的距离
    public static final String slider_horizontal_margin = "attrs/CompSlider/slider_horizontal_margin";//幻灯片容器左右距离屏幕的边距
    public static final String slider_vertical_margin = "attrs/CompSlider/slider_vertical_margin";//幻灯片容器上下距离屏幕的边距
    /**
     * The constant name next_page_scale and the key suffix slider_overflow_scale differ, so search
     * by the key text when matching this entry against configuration data.
     */
    public static final String next_page_scale = "attrs/CompSlider/slider_overflow_scale";//翻页溢出显示比例
    public static final String slider_page_margin = "attrs/CompSlider/slider_page_margin";//卡片距离主题的间距
    public static final String slider_page_scale = "attrs/CompSlider/slider_page_scale";//主显示区域占总宽度的百分比
    public static final String slider_page_distance = "attrs/CompSlider/slider_page_distance";//内容图片的间距
    public static final String slide_circular_bead = "attrs/CompSlider/slide_circular_bead";//滑动之后背景色的改变
    public static final String slider_show_content = "attrs/CompSlider/slider_show_content";//是否有标题类型
    public static final String slider_item_image_corner = "attrs/CompSlider/slider_item_image_corner";//内容图片圆角
    public static final String slider_padding_horizontal = "attrs/CompSlider/slider_padding_horizontal";//游动轮播图显边距
    /**
     * Neither this key nor offColor on the next line has a note; both are defined only by their
     * key text.
     */
    public static final String onColor = "attrs/CompSlider/onColor";
    public static final String offColor = "attrs/CompSlider/offColor";
    /**
     * The key text titleBackgroundShowStatus differs from the constant name
     * slider_title_background.
     */
    public static final String slider_title_background = "attrs/CompSlider/titleBackgroundShowStatus";
    public static final String indicator_alignment = "attrs/CompSlider/indicator_alignment";//指示器对齐


    ////=================组件新属性========================
    public static final String isTitleCenter = "attrs/CompSlider/is_title_center";
    /**
     * Keys from the new-attributes marker onward mix camelCase and snake_case, and isTitleCenter
     * just above maps to is_title_center.
     */
    public static final String title_font_size = "attrs/CompSlider/title_font_size";             //标题字体大小
    public static final String current_page_font_size = "attrs/CompSlider/current_page_font_size";             //当前页码字体大小
    public static final String total_number_font_size = "attrs/CompSlider/total_number_font_size";             //总数字体大小
    public static final String title_textColor = "attrs/CompSlider/title_textColor";             //标题颜色
    public static final String title_bg_color = "attrs/CompSlider/title_bg_color";             //标题背景颜色
    /**
     * The key text uses a capital L and H; keep its exact case, because Java String comparison is
     * case-sensitive.
     */
    public static final String bottom_Line_Height = "attrs/CompSlider/bottom_Line_Height";  //底部height
    public static final String title_show_status = "attrs/CompSlider/title_show_status";  //图片上标题显示状态
    public static final String title_leftof_indicator = "attrs/CompSlider/title_leftof_indicator";  //标题左距离指示器距离
    public static final String current_page_text_color = "attrs/CompSlider/current_page_text_color";  //当前页码颜色
    public static final String total_number_textColor = "attrs/CompSlider/total_number_textColor";  //总数颜色
    public static final String indicator_height = "attrs/CompSlider/indicator_height";  //指示器高度
    public static final String title_bottom = "attrs/CompSlider/title_bottom";  //标题距离底部距离
    public static final String title_number_lines = "attrs/CompSlider/title_number_lines";  //标题行数
    public static final String distanceFromTop = "attrs/CompSlider/distanceFromTop";  //封面距离顶部距离
    /**
     * This key has no note. It and indicator_select_Diameter below are separate keys for the
     * selected indicator, and the second one has a capital D.
     */
    public static final String indicator_select_height = "attrs/CompSlider/indicator_select_height";
    public static final String indicator_select_Diameter = "attrs/CompSlider/indicator_select_Diameter";//选中
    public static final String titleHeight = "attrs/CompSlider/titleHeight";  //标题背景高度
    public static final String pageControl_hidden = "attrs/CompSlider/pageControl_hidden";  //指示器是否隐藏
    /**
     * The key only names the autoplay time setting; nothing here fixes its unit.
     */
    public static final String scrollingTime = "attrs/CompSlider/scrollingTime";  //自动播放时间
    public static final String hide4GTips = "attrs/CompSlider/hide4GTips";  //是否隐藏4G提示
    public static final String compUIStyleUniqueid = "attrs/CompSlider/compUIStyleUniqueid";  //当前的Id唯一性
    public static final String titleShadowImage = "attrs/CompSlider/titleShadowImage";  //标题阴影图片
    public static final String adTextFontSize = "attrs/CompSlider/adTextFontSize";  //广告条广告标识文字大小
    public static final String adTextColor = "attrs/CompSlider/adTextColor";  //广告条广告标识文字颜色
    public static final String adBackgroundColor = "attrs/CompSlider/adBackgroundColor";  //广告条广告标识背景颜色
    public static final String adBackgroundCorner = "attrs/CompSlider/adBackgroundCorner";  //广告条广告标识背景圆角
    public static final String pageTitleColor = "attrs/CompSlider/pageTitleColor";  //当前页title颜色
    public static final String indicatorStyle = "attrs/CompSlider/indicatorStyle";  //指示器类型
    public static final String indicatorDiameter = "attrs/CompSlider/indicatorDiameter";  //指示器直径大小
    public static final String indicatorSpace = "attrs/CompSlider/indicatorSpace";  //指示器间距
    /**
     * Per its note, this value is a height difference between the large and small images, while
     * imageSideHeightRate at the end is a ratio of the slider's total height.
     */
    public static final String imageHeightPoor = "attrs/CompSlider/imageHeightPoor";  //图片高度差。即小图比大图小的高度
    public static final String imageSpacing = "attrs/CompSlider/imageSpacing";  //图内容之间的距离
    public static final String imageSideWidth = "attrs/CompSlider/imageSideWidth";  //图到边的距离
    public static final String imageSideHeightRate = "attrs/CompSlider/imageSideHeightRate";  //图片大图高度占幻灯片总高度比
}
