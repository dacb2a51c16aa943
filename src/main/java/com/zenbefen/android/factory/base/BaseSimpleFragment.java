/*
 * Builds a module screen's root view once and reuses it: onCreate reads the battery-bar flag from
 * the config, then onCreateView puts the subclass content and a HogeActionBar into layout_4 and
 * calls initActionBar, which does nothing until the bar exists. Later onCreateView calls only
 * detach and return the same root, so content and bar are built a single time per fragment
 * instance. Clicks on the bar come back through onMenuClick, and the back icon ends in goBack,
 * which leaves the choice to the host activity. The other methods are hooks for subclasses:
 * merging new arguments, switching tabs by a bundle index and cancelling pending requests.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBarActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

/**
 * Fragment of a module screen with its own action bar: the view is layout_4 holding the content
 * from getContentView() (below the bar unless isBelowActionBar() is false) and actionBar, which
 * initActionBar() titles and colours from the module config. The back button (menu id
 * HogeActionBar.ACTIONBAR_ICON) calls goBack().
 */
public class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {

    /**
     * Created in onCreateView together with layout_4 and kept for the fragment's life; it is null
     * before that, which is why initActionBar checks it.
     */
    protected HogeActionBar actionBar;
    /**
     * Root view, built once; once it is non-null, onCreateView returns it instead of building a
     * new one.
     */
    protected RelativeLayout layout_4;
    protected boolean moduleBatteryBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The module's own "attrs/moduleBatteryBar" wins; when it is absent the app-wide
        // config_map value is used, and when that is absent too the default is "1".
        moduleBatteryBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleBatteryBar",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/moduleBatteryBar", "1")));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the cached root is taken out of its old container
        // before being handed back; adding a view that still has a parent throws
        // IllegalStateException.
        if (layout_4 != null) {
            // Shown again (e.g. by a pager): the built view is reused.
            if (layout_4.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout_4.getParent()).removeView(layout_4);
            }
            return layout_4;
        }
        layout_4 = new RelativeLayout(mContext);
        // The bar gets the fixed id ACTIONBAR_ID so the content can be placed BELOW it by that id.
        actionBar = new HogeActionBar(mContext, null);
        actionBar.setId(HogeActionBarActivity.ACTIONBAR_ID);
        actionBar.setModule_data(module_data);
        // Every menu click on the bar reaches onMenuClick of this fragment.
        actionBar.setMenuClickListener(this);

        // With the default null content, only the action bar is added to the layout.
        View content = getContentView(inflater);
        boolean below = isBelowActionBar();
        // The bar is told the same below/over choice that is applied to the content's layout rule.
        actionBar.setBelowActionBar(below);
        if (content != null) {
            // The subclass may return a view that is already attached somewhere; it is detached
            // for the same single-parent reason as the root.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Without this rule the content fills the layout from the top and lies under the bar.
            if (below) {
                params.addRule(RelativeLayout.BELOW, HogeActionBarActivity.ACTIONBAR_ID);
            }
            layout_4.addView(content, params);
        }
        // The bar is added after the content, and RelativeLayout draws children in order, so the
        // bar stays on top where the two overlap.
        layout_4.addView(actionBar);
        // Runs only after actionBar exists, so overrides of initActionBar can use it.
        initActionBar();
        return layout_4;
    }

    /**
     * The screen's content; subclasses build it here.
     */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /**
     * false lets the content run under the action bar.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Title and colours from the module; a back button when the screen is not a main tab.
     */
    protected void initActionBar() {
        if (actionBar == null) {
            return;
        }
        // Title order: "attrs/navBarTitle", else the module "name", else "", and an empty title
        // leaves the bar's title unset.
        String title = ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitle",
                ConfigureUtils.getMultiValue(module_data, "name", ""));
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        }
        actionBar.setBackgroundColor(ModuleData.getNavBarBackground(module_data));
        actionBar.setTitleColor(ModuleData.getNavBarTitleColor(module_data));
        // Only screens hosted outside MainActivity get a back icon; main tab screens have none.
        if (!(mActivity instanceof MainActivity)) {
            actionBar.setBackView(R.drawable.nav_back_selector);
        }
        // A page shown inside another screen (e.g. one of its tabs) comes without its own bar.
        if (getArguments() != null && "1".equals(getArguments().getString("HIDE_ACTIONBAR"))) {
            // The flag and GONE are both set, so the bar is neither shown nor given any space.
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        // Other menu ids do nothing here; a subclass that overrides onMenuClick keeps the back
        // icon working only if it still calls super or goBack.
        if (menuId == HogeActionBar.ACTIONBAR_ICON) {
            goBack();
        }
    }

    /**
     * Back to the host's home (the tab host shows its tabs again, a module screen closes).
     */
    public void goBack() {
        // A HomeEvent host decides what going home means; any other host is finished, and a null
        // mActivity (fragment not attached) does nothing.
        if (mActivity instanceof HomeEvent) {
            ((HomeEvent) mActivity).toHome();
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Looks the loading and failure views up in the given view.
     */
    public void initBaseViews(View view) {
        // A null view keeps the previous mContentView, and the lookup then runs on that.
        if (view != null) {
            mContentView = view;
        }
        initBaseViews();
    }

    /**
     * New launch data for a screen already shown (e.g. a tab switched to again).
     */
    public void setDynamicBundle(Bundle bundle) {
        // New keys are added and equal keys overwrite the old values; with no arguments set, the
        // bundle is dropped.
        if (bundle != null && getArguments() != null) {
            getArguments().putAll(bundle);
        }
    }

    /**
     * Shows the tab at index.
     */
    protected void dynamicChangeTab() {
    }

    /**
     * Switches to the tab named by the bundle's "columnIndex".
     */
    protected void dynamicChangeTabWithBundle(Bundle bundle) {
        // A null bundle changes nothing.
        if (bundle == null) {
            return;
        }
        String columnIndex = bundle.getString("columnIndex");
        // Only a non-empty, all-digit value switches tabs: "2" sets index to 2, while "-1" or "a"
        // are ignored; a digit string beyond int range makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(columnIndex) && TextUtils.isDigitsOnly(columnIndex)) {
            // index is set before dynamicChangeTab, which reads it; here that method is empty, so
            // the switch happens only in subclasses that override it.
            index = Integer.parseInt(columnIndex);
            dynamicChangeTab();
        }
    }

    /**
     * Drops the requests this screen still waits for.
     */
    protected void destoryRequest() {
        // With no request helper there is nothing to cancel.
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }
}
