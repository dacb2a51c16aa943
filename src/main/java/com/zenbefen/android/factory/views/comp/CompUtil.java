/*
 * Builds component views for configured UI styles by reflection. Each factory reads a style id,
 * usually from the module's config map, and appends it to Variable.COMP_PACKAGE_NAME to form a
 * class name. It then asks ReflectUtil to create that class through a Context constructor or a
 * static getInstance(Context). A null result means the style class is not bundled; debug builds
 * then show a toast naming the missing style, and only the tab-layout column bar falls back to a
 * default class. Some factories push configuration into the new view before returning it, and
 * callers must handle a null return.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.HorizontallySliderViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

public class CompUtil {

    /**
     * With no config map, the plain base tab-layout bar is built; otherwise the configured style
     * gets an "OfTabLayout" suffix, so "CompColumnBarStyle3" resolves to COMP_PACKAGE_NAME +
     * "CompColumnBarStyle3OfTabLayout".
     */
    public static CompColumnBarBaseOfTabLayout getColumnBarOfTabLayout(Context context, Map<String, String> data) {
        CompColumnBarBaseOfTabLayout view = null;
        if (data == null) { //没有配置时使用基类
            view = (CompColumnBarBaseOfTabLayout) ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + "CompColumnBarBaseViewOfTabLayout", "getInstance",
                    new Class[]{Context.class}, new Object[]{context});

        } else {
            String columnbartype = ConfigureUtils.getMultiValue(data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            view = (CompColumnBarBaseOfTabLayout) ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + columnbartype + "OfTabLayout", "getInstance",
                    new Class[]{Context.class}, new Object[]{context});
            // The style number shown in the toast is the id with its prefix removed, so
            // "CompColumnBarStyle3" shows "3", and an id without the prefix shows an empty number.
            if (view == null) {
                String columnUiStyle = "";
                if (columnbartype.contains("CompColumnBarStyle")) {
                    columnUiStyle = columnbartype.replace("CompColumnBarStyle", "");
                }
                // Only debug builds show the toast and retry with CompColumnBarStyle1OfTabLayout;
                // release builds return null for an unknown style.
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(context, Util.getString(R.string.add_column_style) + columnUiStyle + Util.getString(R.string.assemble), 0, 0);

                    //调试时退回默认样式
                    view = (CompColumnBarBaseOfTabLayout) ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + "CompColumnBarStyle1OfTabLayout", "getInstance",
                            new Class[]{Context.class}, new Object[]{context});
                }
            }

        }
        return view;
    }

    /**
     * Uses the same lookup as the tab-layout variant, but with no class-name suffix and no debug
     * fallback, so an unknown style yields null in every build. ReflectUtil receives both a
     * Context constructor signature and a getInstance signature.
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> data) {
        CompColumnBarBase view = null;
        if (data == null) { //没有配置时使用基类
            view = (CompColumnBarBase) ReflectUtil.invokeByStaticMethod(Variable.COMP_PACKAGE_NAME + "CompColumnBarBaseView", "getInstance",
                    new Class[]{Context.class}, new Object[]{context});

        } else {
            String columnbartype = ConfigureUtils.getMultiValue(data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
            view = (CompColumnBarBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + columnbartype, new Class[]{Context.class}, new Object[]{context}, "getInstance",
                    new Class[]{Context.class}, new Object[]{context});
            if (view == null) {
                String columnUiStyle = "";
                if (columnbartype.contains("CompColumnBarStyle")) {
                    columnUiStyle = columnbartype.replace("CompColumnBarStyle", "");
                }
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(context, Util.getString(R.string.add_column_style) + columnUiStyle + Util.getString(R.string.assemble), 0, 0);
                }
            }

        }
        return view;
    }


    /**
     * The config map is handed to the module through setModule_data only when creation succeeds;
     * "CompModuleStyle2" resolves to COMP_PACKAGE_NAME + "CompModuleStyle2", and on failure the
     * toast shows "2".
     */
    public static CompModuleBase getCompModule(Context context, Map<String, String> data) {
        String compModuleType = ConfigureUtils.getMultiValue(data, "attrs/CompModule/compUIStyleUniqueid", "CompModuleStyle1");
        CompModuleBase compModuleBase = (CompModuleBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + compModuleType, new Class[]{Context.class}, new Object[]{context},
                "getInstance", new Class[]{Context.class}, new Object[]{context});
        if (compModuleBase == null) {
            String nineGongGeUiStyle = "";
            if (compModuleType.contains("CompModuleStyle")) {
                nineGongGeUiStyle = compModuleType.replace("CompModuleStyle", "");
            }
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(context, Util.getString(R.string.add_nine_gongge_style) + nineGongGeUiStyle + Util.getString(R.string.assemble), 0, 0);
            }
        } else {
            compModuleBase.setModule_data(data);
        }
        return compModuleBase;
    }

    /**
     * The class name comes from the ad_style argument rather than a config map, and the raw data
     * string goes to initView only after creation succeeds; a missing "CompGoogleAd2" would show
     * "2" in the debug toast.
     */
    public static CompGoogleAdBase getCompGoogleAd(Context context, String data, String ad_style) {
        CompGoogleAdBase compGoogleAdBase = (CompGoogleAdBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + ad_style, new Class[]{Context.class}, new Object[]{context},
                "getInstance", new Class[]{Context.class}, new Object[]{context});

        if (compGoogleAdBase == null) {
            String nineGongGeUiStyle = "";
            if (ad_style.contains("CompGoogleAd")) {
                nineGongGeUiStyle = ad_style.replace("CompGoogleAd", "");
            }
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(context, Util.getString(R.string.add_google_ad_style) + nineGongGeUiStyle + Util.getString(R.string.assemble), 0, 0);
            }
        } else {
            compGoogleAdBase.initView(data);
        }

        return compGoogleAdBase;
    }

    /**
     * Slider classes carry a "View" suffix, so the default "CompSliderStyle1" resolves to
     * COMP_PACKAGE_NAME + "CompSliderStyle1View"; no configuration is pushed into the view here.
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> data) {
        String sliderType = ConfigureUtils.getMultiValue(data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        SliderImageViewBase view =
                (SliderImageViewBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + sliderType + "View", new Class[]{Context.class},
                        new Object[]{context},
                        "getInstance", new Class[]{Context.class}, new Object[]{context});
        if (view == null) {
            String lunzhuanUiStyle = "";
            if (sliderType.contains("CompSliderStyle")) {
                lunzhuanUiStyle = sliderType.replace("CompSliderStyle", "");
            }
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(context, Util.getString(R.string.add_lunzhuan_style) + lunzhuanUiStyle + Util.getString(R.string.assemble), 0, 0);
            }
        }
        return view;
    }

    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> data) {
        String subscribeType = ConfigureUtils.getMultiValue(data, "attrs/CompSubscribe/compUIStyleUniqueid", "CompSubscribeStyle1");
        CompSubscirbeBase view =
                (CompSubscirbeBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + subscribeType, new Class[]{Context.class},
                        new Object[]{context},
                        "getInstance", new Class[]{Context.class}, new Object[]{context});
        if (view == null) {
            String subscribeStyle = "";
            // The whole "CompSubscribeStyle1" text is stripped for the toast, so
            // "CompSubscribeStyle12" shows "2", while "CompSubscribeStyle3" does not contain it
            // and shows an empty number.
            if (subscribeType.contains("CompSubscribeStyle1")) {
                subscribeStyle = subscribeType.replace("CompSubscribeStyle1", "");
            }
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(context, Util.getString(R.string.add_subscribe_style) + subscribeStyle + Util.getString(R.string.assemble), 0, 0);
            }
        }
        return view;
    }

    /**
     * On success the config map reaches the view through setAttr; on failure the debug toast uses
     * a fixed text plus the derived style number.
     */
    public static HorizontallySliderViewBase getHorizontallySliderView(Context context, Map<String, String> data) {
        String sliderType = ConfigureUtils.getMultiValue(data, "attrs/CompHorizontalSliderView/compUIStyleUniqueid", "CompHorizontalSliderViewStyle1");
        HorizontallySliderViewBase view =
                (HorizontallySliderViewBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + sliderType, new Class[]{Context.class},
                        new Object[]{context},
                        "getInstance", new Class[]{Context.class}, new Object[]{context});
        if (view == null) {
            String sliderStyle = "";
            // The derived number follows the same rule as for subscriptions:
            // "CompHorizontalSliderViewStyle3" does not contain the "Style1" text, so the toast
            // shows an empty number.
            if (sliderType.contains("CompHorizontalSliderViewStyle1")) {
                sliderStyle = sliderType.replace("CompHorizontalSliderViewStyle1", "");
            }
            if (Variable.IS_DEBUG) {
                CustomToast.showToast(context, "请添加横向滑动" + sliderStyle + Util.getString(R.string.assemble), 0, 0);
            }
        } else {
            view.setAttr(data);
        }
        return view;
    }

    /**
     * The class name is fixed as "CompWeb" and no configuration is read; a null result means the
     * build has no web module.
     */
    public static CompWebBase getX5WebView(Context context) {
        CompWebBase webView =
                (CompWebBase) ReflectUtil.invokeByConstructor(Variable.COMP_PACKAGE_NAME + "CompWeb", new Class[]{Context.class},
                        new Object[]{context},
                        "getInstance", new Class[]{Context.class}, new Object[]{context});
        if (webView == null) {
            if (Variable.IS_DEBUG)
                CustomToast.showToast(context, "未配置Web模块", 0, 0);
        }
        return webView;
    }
}
