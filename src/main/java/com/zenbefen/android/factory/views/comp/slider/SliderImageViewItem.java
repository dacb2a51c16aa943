/*
 * Builds one page of an image slider in code at construction: a full-size image plus overlays that
 * depend on the style. Constructors read slider attributes from the module config, and then
 * initView picks a rounded or plain image by style and flags. The image is added first, so later
 * overlays draw above it. Style 2 adds a dark scrim with an inflated caption, styles 11, 18, 20
 * and 21 add a bottom title, and style 13 adds a bottom strip and an optional badge. Callers fill
 * in content through the getters, which return null for overlays the style did not create.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SliderImageViewItem extends RelativeLayout {

    /**
     * The inflated caption block holding date, line and title; it is set only for
     * CompSliderStyle2.
     */
    protected View slider_suspend_view;

    protected ImageView imageView;
    protected Context mContext;
    protected TextView titleView;
    protected TextView suspend_date;
    protected View suspend_line;
    protected TextView suspend_title;
    protected Map<String, String> module_data;
    protected String sliderStyle;
    /**
     * Corner radius in dp, shared by the rounded image and the badge background; it defaults to 6
     * when read from config and stays 0 otherwise.
     */
    protected int slider_item_image_corner;
    /**
     * 是否是圆形轮播组件
     **/
    protected boolean contentShowCircularBead;
    protected boolean slider_item_show_tag;

    /**
     * When false, initView uses a plain ImageView even for the rounded styles.
     */
    protected boolean user = true;

    /**
     * Reads no config, so sliderStyle stays null and every flag stays false; the result is a plain
     * centre-cropped image with no overlay.
     */
    public SliderImageViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SliderImageViewItem(Context context, Map<String, String> data) {
        super(context);
        this.mContext = context;
        this.module_data = data;
        if (module_data != null) {
            sliderStyle = ConfigureUtils.getMultiValue(data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
            contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/CompSlider/contentShowCircularBead", "0"));
            slider_item_image_corner = ConfigureUtils.getMultiNum(data, "attrs/CompSlider/slider_item_image_corner", 6);
            slider_item_show_tag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/CompSlider/slider_item_show_tag", "0"));
        }
        initView();
    }

    /**
     * Like the map constructor but with the user flag; it does not read slider_item_show_tag, so
     * that flag stays false and style 13 gets no badge.
     */
    public SliderImageViewItem(Context context, Map<String, String> data, boolean user) {
        super(context);
        this.mContext = context;
        this.user = user;
        this.module_data = data;
        if (module_data != null) {
            sliderStyle = ConfigureUtils.getMultiValue(data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
            contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(data, "attrs/CompSlider/contentShowCircularBead", "0"));
            slider_item_image_corner = ConfigureUtils.getMultiNum(data, "attrs/CompSlider/slider_item_image_corner", 6);
        }
        initView();
    }

    /**
     * The image is rounded when the flag or style 11, 13 or 18 applies and user is true; for
     * example, CompSliderStyle13 with the default corner gets a RoundedImageView with radius
     * dip2px(6).
     */
    protected void initView() {
        //是否是圆形轮播组件
        if ((contentShowCircularBead || TextUtils.equals("CompSliderStyle11", sliderStyle) ||
                TextUtils.equals("CompSliderStyle13", sliderStyle) ||
                TextUtils.equals("CompSliderStyle18", sliderStyle)) && user) {
            imageView = new RoundedImageView(mContext, null);
            ((RoundedImageView) imageView).setCornerRadius(Util.dip2px(slider_item_image_corner));
        } else {
            imageView = new ImageView(mContext, null);
        }
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added before any overlay, so it sits lowest in drawing order and every overlay draws
        // over the picture.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (TextUtils.equals("CompSliderStyle2", sliderStyle)) {
            findSuspendView();
        } else if (TextUtils.equals("CompSliderStyle11", sliderStyle) || TextUtils.equals("CompSliderStyle18", sliderStyle) ||
                TextUtils.equals("CompSliderStyle20", sliderStyle) || TextUtils.equals("CompSliderStyle21", sliderStyle)) {
            initSliderTitleView();
        } else if (TextUtils.equals("CompSliderStyle13", sliderStyle)) {
            initSliderShadeView();
            if (slider_item_show_tag) {
                initTagView();
            }
        }

    }

    /**
     * 热门图标
     */
    private void initTagView() {
        // A 65 by 25 dp badge pinned top-left, whose background drawable reuses
        // slider_item_image_corner so its rounding matches the rounded image.
        LayoutParams layoutParams = new LayoutParams(SizeUtils.dp2px(65), SizeUtils.dp2px(25));
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.WHITE);
        textView.setText("热门");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setBackground(ShapeUtil.getRoundDrawable(ColorUtil.getColor("#E4994E"), Util.dip2px(slider_item_image_corner), 0, 0, Util.dip2px(slider_item_image_corner)));
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        addView(textView, layoutParams);
    }

    protected void initSliderShadeView() {
        // A 75 dp full-width strip at the bottom using FIT_XY; no drawable is set on it here and
        // it is not kept in a field.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(75));
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(imageView, layoutParams);
    }

    protected void initSliderTitleView() {
        // The title is built only when title_show_status is true; otherwise titleView stays null
        // for callers of getTitleView.
        boolean show = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "0"));
        if (show) {
            int title_text_color_int = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");

            int title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 18);

            // The configured height (default 45) passes through Util.toDip and is then used
            // directly as the title's layout height.
            int titleHeightInt = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/titleHeight", 45));

            int title_line = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_numLines", 1);
            titleView = Util.getNewTextView(getContext());
            titleView.setTextColor(title_text_color_int);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_font_size);
            titleView.setMaxLines(title_line);
            titleView.setGravity(Gravity.CENTER_VERTICAL);

            LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeightInt);
            tlp.addRule(RelativeLayout.CENTER_VERTICAL);
            tlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tlp.addRule(RelativeLayout.BELOW, imageView.getId());
            addView(titleView, tlp);
        }
    }

    protected void findSuspendView() {
        View bg = new View(mContext);
        bg.setBackgroundColor(Color.parseColor("#000000"));
        // Alpha 76 of 255, about 30 percent, darkens the image under the caption; the scrim is
        // added before the caption so it sits between the two.
        bg.getBackground().setAlpha(76);
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Inflated with no parent, so its layout parameters come only from pr below.
        slider_suspend_view = LayoutInflater.from(mContext).inflate(R.layout.slider_suspend_view, null);
        suspend_date = (TextView) slider_suspend_view.findViewById(R.id.suspend_date);
        suspend_line = slider_suspend_view.findViewById(R.id.suspend_line);
        suspend_title = (TextView) slider_suspend_view.findViewById(R.id.suspend_title);
        suspend_date.getTextColors().withAlpha(178);
        // Alpha 178 of 255 makes the divider about 70 percent opaque.
        suspend_line.getBackground().setAlpha(178);

        LayoutParams pr = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pr.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Insets the caption 50 dp on each side and 30 dp from the bottom edge.
        pr.setMargins(Util.dip2px(50), 0, Util.dip2px(50), Util.dip2px(30));
        addView(slider_suspend_view, pr);

    }

    /**
     * The overlay getters below return null unless the style created that part; for example, the
     * suspend views exist only for CompSliderStyle2.
     */
    public ImageView getImageView() {
        return imageView;
    }

    public View getSlider_suspend_view() {
        return slider_suspend_view;
    }

    public TextView getSuspend_date() {
        return suspend_date;
    }

    public View getSuspend_line() {
        return suspend_line;
    }

    public TextView getSuspend_title() {
        return suspend_title;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
