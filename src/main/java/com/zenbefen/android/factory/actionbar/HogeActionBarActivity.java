/*
 * Wraps every content view with the module action bar. Every setContentView overload ends in
 * setContentView(View, boolean). That method builds a fresh RelativeLayout holding the content and
 * the bar, installs it, then runs initActionBar for the back icon, colours, optional status bar
 * tint and bar height. onCreate creates the bar early and, when notchAuto allows, lets the window
 * extend beside a display cutout. Subclasses override notchAuto, initActionBar and onMenuClick to
 * change this.
 */
package com.zenbefen.android.factory.actionbar;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;

/**
 * Screen with an action bar on top: setContentView puts the content and a HogeActionBar into
 * layout_4 (content below the bar, or under it when isBelowActionBar is false), coloured from the
 * module config, then calls initActionBar(). The back button reports menu id
 * HogeActionBar.ACTIONBAR_ICON to onMenuClick.
 */
public class HogeActionBarActivity extends BaseFragmentActivity implements HogeActionBar.OnMenuClickListener {
    /** Id of the action bar inside layout_4; views are placed relative to it. */
    public static final int ACTIONBAR_ID = 1;

    protected HogeActionBar actionBar;
    protected RelativeLayout layout_4;
    protected SystemBarTintManager tintManager;
    /** Height of the action bar in px. */
    protected int barHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cutout mode exists only from Android P on, so older versions skip it even when notchAuto
        // returns true.
        if (notchAuto() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        // Screens may set the bar's title before they set their content view.
        if (actionBar == null) {
            actionBar = new HogeActionBar(this, null);
        }
    }

    /**
     * true lets the content use the area beside a display cutout.
     */
    protected boolean notchAuto() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // RelativeLayout params set below take over.
        setContentView(getLayoutInflater().inflate(layoutResID, null), true);
    }

    public void setContentView(int layoutResID, boolean isBelowActionBar) {
        setContentView(getLayoutInflater().inflate(layoutResID, null), isBelowActionBar);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    public void setContentView(View view, boolean isBelowActionBar) {
        layout_4 = new RelativeLayout(this);
        // A bar kept from an earlier call is detached from its old layout first, since a view can
        // have only one parent and addView would throw otherwise.
        if (actionBar == null) {
            actionBar = new HogeActionBar(this, null);
        } else if (actionBar.getParent() != null) {
            ((ViewGroup) actionBar.getParent()).removeView(actionBar);
        }
        actionBar.setId(ACTIONBAR_ID);
        actionBar.setModule_data(module_data);
        actionBar.setBelowActionBar(isBelowActionBar);
        actionBar.setMenuClickListener(this);
        // The height is read here and again at the end of initActionBar, after the bar is
        // configured.
        barHeight = actionBar.getActionBarHeight();

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isBelowActionBar) {
            // Below the bar, the content starts under it. Without the rule, both start at the top
            // and the bar, added last, covers the content.
            contentParams.addRule(RelativeLayout.BELOW, ACTIONBAR_ID);
        }
        layout_4.addView(view, contentParams);
        // The bar is added after the content, so it is drawn on top.
        layout_4.addView(actionBar);
        super.setContentView(layout_4);
        // Runs last, so initActionBar and subclass overrides can rely on layout_4 and the
        // configured bar being in place.
        initActionBar();
    }

    /**
     * Back button, colours and the status bar of the module; subclasses add title and menus.
     */
    protected void initActionBar() {
        if (actionBar == null) {
            return;
        }
        actionBar.setBackView(R.drawable.nav_back_selector);
        initActionBarColor();
        // moduleBatteryBar comes from the base class. Only when it is set is the status bar tinted
        // for the module; otherwise tintManager stays null.
        if (moduleBatteryBar) {
            tintManager = SystemBarTintUtil.initBarFragmentForLollipop(this, layout_4, module_data, actionBar);
        }
        barHeight = actionBar.getActionBarHeight();
    }

    protected void initActionBarColor() {
        actionBar.setBackgroundColor(ModuleData.getNavBarBackground(module_data));
        actionBar.setTitleColor(ModuleData.getNavBarTitleColor(module_data));
    }

    /**
     * Shows or hides the action bar (e.g. hidden in landscape video).
     */
    public void enabledActionBar(boolean enabled) {
        if (actionBar != null) {
            // Both the bar's own hide flag and its visibility change; GONE also gives up the space
            // the bar takes.
            actionBar.setHide_actionBar(!enabled);
            actionBar.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void initActionBarProgressBar() {
        if (actionBar != null) {
            actionBar.initActionBarProgressBar();
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Only the back icon is handled here; subclasses overriding this method handle other menu
        // ids.
        if (menuId == HogeActionBar.ACTIONBAR_ICON) {
            finish();
        }
    }
}
