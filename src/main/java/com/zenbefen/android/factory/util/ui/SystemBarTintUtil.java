/*
 * Sets the status bar look of an activity: translucent or full-screen layout flags, a tint colour
 * through SystemBarTintManager, the action bar's height and top padding, and light or dark status
 * icons. Stock Android M and later is handled with visibility flags, while MIUI and Flyme are
 * handled by reflection. Each initBar method returns null at once on Flyme or when
 * Variable.STATUSBAR_ALLOCHROMASIA is false, either directly or through the overload it calls. The
 * fragment variants size the action bar, make the layout full screen and let the given view draw
 * under the bar. The list variant instead makes its views fit system windows under a tint.
 * canSystemBarTintSetPadding decides whether those view changes apply, based on the activity type
 * and ConfigureUtils.mainUI.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * 实现沉浸式
 * 状态栏颜色修改方法
 */
public class SystemBarTintUtil {

    public static String NavBarBackground_IMG = "navbar_background_img";//新的模式 背景图片

    /**
     * 设置状态栏背景色，颜色为0时使用配置的状态栏颜色
     */
    public static SystemBarTintManager initBarForLollipop(Activity active, int statusBarColor, View v, String moduleunId) {
        // Wraps the single view in a list so that the list overload does the work; a null view
        // gives an empty list.
        ArrayList<View> list = new ArrayList<>();
        if (v != null) {
            list.add(v);
        }
        // Zero becomes white here. Only -1 leads to the configured attrs/statusbar_color lookup in
        // the list overload.
        if (statusBarColor == 0) {
            statusBarColor = Color.WHITE;
        }
        return initBarForLollipop(active, statusBarColor, list, moduleunId);
    }


    public static SystemBarTintManager initBarForLollipop(Activity active, View v, String moduleunId) {
        ArrayList<View> list = new ArrayList<>();
        if (v != null) {
            list.add(v);
        }
        // Zero is passed through unchanged, so the tint colour is the int 0, which is fully
        // transparent ARGB.
        return initBarForLollipop(active, 0, list, moduleunId);
    }

    /**
     * 设置状态栏  v:预留内容
     */
    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, View v, Map<String, String> moduleData, BaseActionBar actionBar) {
        // On Flyme, or when status bar tinting is turned off in config, the window and views are
        // left as they are.
        if (SystemUtils.isFlymeOS() || !Variable.STATUSBAR_ALLOCHROMASIA) {
            return null;
        }
        //沉浸式
        setActionbarHeight(ConfigureUtils.getMultiValue(moduleData, "uniqueid", ""), activity, actionBar, SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navigationBarHeight", 44)), true);
        // Sets the translucent status flag. fullScreen on the next line sets it again and, on
        // Lollipop and later, clears it in favour of full-screen layout flags.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        fullScreen(activity);
        // This null check comes after the window and action bar have already been changed, so
        // those changes stay even when null is returned.
        if (moduleData == null) {
            return null;
        }
        // The view stops fitting system windows so that it draws under the status bar; the action
        // bar's top padding supplies the offset instead.
        if (v != null && canSystemBarTintSetPadding(activity, moduleData.get("uniqueid"))) {
            v.setFitsSystemWindows(false);
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).setClipToPadding(false);
            }
        }
        // Returns null on every path, so callers get no tint manager from the fragment variants.
        return null;
    }


    /**
     * 手动设置状态栏的背景色
     *
     * @param list           需要设置状态栏的模块
     */
    public static SystemBarTintManager initBarForLollipop(Activity active, int statusBarColor, ArrayList<View> list, String moduleunId) {
        // Returns null here without touching the window, so callers must allow for a null manager.
        if (SystemUtils.isFlymeOS() || !Variable.STATUSBAR_ALLOCHROMASIA) {
            return null;
        }
        active.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(active);
        tintManager.setStatusBarTintEnabled(true);
        // -1 means "use the configured colour": attrs/statusbar_color, or black when it is not
        // set.
        if (statusBarColor == -1) {
            statusBarColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/statusbar_color", "#000000");
        }
        tintManager.setStatusBarTintColor(statusBarColor);
        tintManager.setNavigationBarTintColor(Color.BLACK);
        // Here the views do fit system windows and clip to padding, so the system insets push
        // their content below the tinted bar. This is the opposite of the fragment variants.
        if (list != null && canSystemBarTintSetPadding(active, moduleunId)) {
            for (View view : list) {
                view.setFitsSystemWindows(true);
                if (view instanceof ViewGroup) {
                    ((ViewGroup) view).setClipToPadding(true);
                }
            }
        }
        return tintManager;
    }

    /**
     * A null manager is ignored, which matches the null that the initBar methods can return.
     */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity active, View rootView, boolean enabled) {
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(enabled);
            setRootviewPading(tintManager, active, rootView, enabled);
        }
    }

    /**
     * 读取状态栏配置与高度，根布局的padding不做修改
     */
    public static void setRootviewPading(SystemBarTintManager tintManager, Activity active, View rootView, boolean statusBarTintColor) {
        tintManager.getConfig();
        if (statusBarTintColor) {
            ScreenUtil.getStatusBarHeight(active);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void setSystemBarTintManagerColor(SystemBarTintManager tintManager, int statusBarColor) {
        // Null is allowed, since initBarForLollipop returns null on Flyme or when tinting is
        // disabled.
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(statusBarColor);
        }
    }

    /**
     * 是否在内部给view 的 setpadding()
     *
     * @return 没有就给view.setFitsSystemWindows
     */
    private static boolean canSystemBarTintSetPadding(Activity activity, String moduleid) {
        // Action bar and main activities always qualify. With a drawer or drawerRight main UI,
        // only a ModuleActivity qualifies, and every other UI mode qualifies.
        if (activity instanceof HogeActionBarActivity || activity instanceof MainActivity) {
            return true;
        }
        switch (ConfigureUtils.mainUI) {
            case drawerRight:
            case drawer:
                return activity instanceof ModuleActivity ? true : false;
            default:
                return true;
        }
    }

    /**
     * 设置状态栏  v:预留内容
     */
    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int statusbackground, View v, Map<String, String> moduleData, BaseActionBar actionBar) {
        // Same as the six-argument overload with the action bar padded for the status bar.
        return initBarFragmentForLollipop(activity, statusbackground, v, moduleData, actionBar, true);
    }

    /**
     * 设置状态栏  v:预留内容
     */
    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int statusbackground, View v, Map<String, String> moduleData, BaseActionBar actionBar, boolean hasStatusBar) {
        if (SystemUtils.isFlymeOS() || !Variable.STATUSBAR_ALLOCHROMASIA) {
            return null;
        }
        // The bar height comes from attrs/navigationBarHeight in dp, 44 when missing, converted
        // through SizeUtils.dp2px. Unlike the four-argument variant, there is no separate
        // translucent flag call before fullScreen.
        setActionbarHeight(ConfigureUtils.getMultiValue(moduleData, "uniqueid", ""), activity, actionBar, SizeUtils.dp2px(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/navigationBarHeight", 44)), hasStatusBar);
        fullScreen(activity);
        if (moduleData == null) {
            return null;
        }

        if (v != null && canSystemBarTintSetPadding(activity, moduleData.get("uniqueid"))) {
            v.setFitsSystemWindows(false);
            if (v instanceof ViewGroup) {
                ((ViewGroup) v).setClipToPadding(false);
            }
        }
        return null;
    }

    /**
     * 设置 导航条的高度   沉浸式带 actionbar
     */
    private static void setActionbarHeight(String uniqueId, Activity activity, BaseActionBar actionBar, int actionbarHeight, boolean hasStatusBar) {
        // Without an action bar there is nothing to size or pad.
        if (actionBar == null) {
            return;
        }
        //设置actionbar的距离顶端的距离
        int topBarHeight = actionbarHeight == 0 ? Util.toDip(44f) : actionbarHeight;
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        // The action bar covers the status bar as well as its own height. For example, a 132 px
        // bar plus a 72 px status bar gives 204, and a configured height of 0 falls back to
        // Util.toDip(44f).
        int topMargin = topBarHeight + statusBarHeight;
        if (ConfigureUtils.isMultiAppModle()) {
            TextUtils.equals(uniqueId, Variable.MainModuleSign);
        }
        actionBar.setActionBarHeight(topMargin);

        // The top padding keeps the action bar's contents below the status bar inside that taller
        // height. When hasStatusBar is false, the content starts at the top edge.
        if (hasStatusBar)
            actionBar.setPadding(0, statusBarHeight, 0, 0);

    }

    /**
     * 5.0以上 设置沉浸式顶部背景 状态栏底色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop this does nothing. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
        // setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 设置状态栏背景  预留布局
     */
    public static void setStatusBarDrawable(final Activity activity, final int drawableId) {
        // Applies the background now and again after every layout of the decor view; each call
        // adds a further listener.
        setStatusBarDrawableDirectly(activity, drawableId);
        // 监听DecorView的布局变化事件，重新设置状态栏背景
        activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setStatusBarDrawableDirectly(activity, drawableId);
            }
        });
    }

    /**
     * 设置状态栏背景
     */
    private static void setStatusBarDrawableDirectly(Activity activity, int drawableId) {
        // Looks up the platform's status bar background view by resource name. If no such view is
        // found, nothing changes.
        int statusBarBgId = activity.getResources().getIdentifier("statusBarBackground", "id", "android");
        View statusBarBg = activity.getWindow().findViewById(statusBarBgId);
        if (statusBarBg != null) {
            statusBarBg.setBackgroundResource(drawableId);
        }
    }

    /**
     * 状态栏（去阴影方法）--顶部现实内容到状态栏沉浸式--
     * 顶部内容相对位置填充padding高度
     */
    public static void fullScreen(Activity a) {
        a.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // On Lollipop and later, the translucent flag set just above is cleared and replaced by
        // layout flags plus a transparent bar colour, so content draws behind the bar. Older
        // versions keep the translucent flag through the window attributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // setSystemUiVisibility replaces all earlier visibility flags, so a light status bar
            // flag set before this call is lost.
            a.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );

            setStatusBarColor(a, Color.TRANSPARENT);//顶部背景 设置透明的
        } else {
            Window window = a.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
        }
    }


    /**
     * 设置状态栏字体与icon颜色为黑色，兼容flyme,5.0，miui
     */
    public static void StatusBarLightMode(Activity a) {
        if (a == null)
            return;
        // Each vendor helper both applies dark icons and reports success as part of the condition,
        // so a failed Flyme or MIUI attempt falls through to the next branch.
        if (SystemUtils.isFlymeOS() && FlymeSetStatusBarLightMode(a.getWindow(), true)) {
            //flyme
            FlymeSetStatusBarLightMode(a.getWindow(), true);
        } else if (SystemUtils.isMIUI() && MIUISetStatusBarLightMode(a.getWindow(), true)) {
            //miui
            MIUISetStatusBarLightMode(a.getWindow(), true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark icons on Android M and later. These flags replace the earlier ones, so the
            // LAYOUT_STABLE flag set by fullScreen is dropped.
            a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            try {
                // Before M the icons cannot be darkened, so the bar is painted black to keep the
                // light icons readable; below Lollipop this call does nothing.
                setStatusBarColor(a, Color.BLACK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置状态栏字体与icon颜色为白色，兼容flyme,5.0，miui
     */
    public static void StatusBarDarkMode(Activity a) {
        if (a == null)
            return;

        // Setting the flags without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR switches the icons back to
        // light on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // The vendor flag is also cleared, since MIUI and Flyme keep their own dark icon state
        // apart from the stock flag.
        if (SystemUtils.isMIUI()) {
            MIUISetStatusBarLightMode(a.getWindow(), false);
        } else if (SystemUtils.isFlymeOS()) {
            FlymeSetStatusBarLightMode(a.getWindow(), false);
        }
    }


    /**
     * FlymeOs
     * 设置状态栏字体黑色或者白色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为黑色
     * @return boolean 成功执行返回true
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        // Flips a hidden Flyme bit in the window's layout params by reflection. For example, if
        // the bit is 8 and meizuFlags is 1, dark gives 9 and light gives back 1. On a system
        // without these fields the lookup throws, and false is returned.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;

    }


    /**
     * MiuiOs
     * 设置状态栏图标为深色和MIUI特定的文字风格，可以用来判断是否为MIUI用户
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        // Calls MIUI's setExtraFlags(value, mask) by reflection. Dark passes the flag as both
        // value and mask, and light passes 0 under the same mask, which clears it. If the class or
        // method is missing, false is returned before the stock flags are touched.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {
                return false;
            }
            // After the MIUI call succeeds, the same window also gets the stock flags for drawing
            // the bar background. Errors here are ignored and the result stays true.
            try {
                //添加Flag把状态栏设为可绘制模式
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //清除透明状态栏
                if (dark) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //清除黑色字体
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//设置系统UI元素可见
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

}
