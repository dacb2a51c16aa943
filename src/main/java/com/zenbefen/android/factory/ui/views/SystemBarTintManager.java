/*
 * Tints the status bar area by adding a full-width view, as tall as the status bar, to the top of
 * the activity's decor view. The tint view stays hidden until setStatusBarTintEnabled(true) is
 * called. The navigation bar is coloured through the window directly. The constructor attaches the
 * view at once, so each new instance adds another tint view; keep one per activity.
 */
package com.zenbefen.android.factory.ui.views;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a coloured view behind the translucent status bar (and keeps the navigation bar colour)
 * of an activity.
 */
public class SystemBarTintManager {

    /** Sizes of the system bars of the activity's screen. */
    public static class SystemBarConfig {
        private final int statusBarHeight;

        SystemBarConfig(Activity activity) {
            Resources res = activity.getResources();
            // Reads the platform's status_bar_height dimension by name. When it is missing the
            // height is 0 and the tint view takes no space.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }

    private final Activity activity;
    private final SystemBarConfig config;
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        this.activity = activity;
        config = new SystemBarConfig(activity);
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                config.getStatusBarHeight());
        // Gravity TOP pins the view over the status bar area of the decor layout.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Hidden at first, so creating the manager alone changes nothing on screen.
        statusBarTintView.setVisibility(View.GONE);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setNavigationBarTintColor(int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public SystemBarConfig getConfig() {
        return config;
    }
}
