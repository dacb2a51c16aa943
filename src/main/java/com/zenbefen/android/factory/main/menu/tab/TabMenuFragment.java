/*
 * Builds the tab host in code: a weighted content frame, a one-pixel divider and a 50 dp bar with
 * one equal-width label per configured menu sign. Every selection goes through selectTab, which
 * reuses cached or restored child fragments, hides every other added one and shows or adds the
 * chosen one. A module without a fragment is opened as an activity, and the current tab stays.
 * switchModual may arrive before the view exists; it is then parked in pending and replayed from
 * onViewCreated, which also picks the saved or first tab.
 */
package com.zenbefen.android.factory.main.menu.tab;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main tabs: a bar with the titles of the config's menu modules and, above it, the first
 * screen of the selected module. A module whose first screen is an activity is opened instead.
 */
public class TabMenuFragment extends BaseFragment {
    private static final int UNSELECTED_COLOR = Color.parseColor("#666666");

    /** State of the tab host; "index" is the tab shown first. */
    private final Bundle bundle = new Bundle();
    /**
     * Menu signs in tab order; index i matches tabViews at i and the position captured by that
     * tab's click listener.
     */
    private final List<String> signs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * Child fragments by sign, filled on first use or recovered by tag from the child
     * FragmentManager after re-creation.
     */
    private final Map<String, Fragment> fragments = new HashMap<>();
    private LinearLayout tabBar;
    /**
     * -1 until the first selection, which tells onViewCreated to pick a default tab.
     */
    private int current = -1;
    /** A switch asked for before the tabs were built. */
    private Bundle pending;

    public Bundle getBundle() {
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);

        FrameLayout content = new FrameLayout(mContext);
        // selectTab adds every child fragment to this fixed id.
        content.setId(R.id.tab_menu_content);
        // Height 0 with weight 1 lets the content take all the height that the divider and the tab
        // bar leave.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#e6e6e6"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        tabBar = new LinearLayout(mContext);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuBackgroundColor", "#ffffff"));
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(50)));

        // Cleared because onCreateView can run again on the same instance, while the fragments map
        // is kept so existing children are reused.
        signs.clear();
        tabViews.clear();
        for (String sign : ConfigureUtils.getMenuSigns()) {
            addTab(sign);
        }
        mContentView = root;
        return root;
    }

    private void addTab(String sign) {
        // Read before the add, so it equals this tab's index; the click handler keeps it as a
        // final copy.
        final int position = signs.size();
        signs.add(sign);
        TextView tab = new TextView(mContext);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setSingleLine(true);
        Map<String, String> module = ConfigureUtils.getModuleData(sign);
        // getMultiValue is given the sign as its default, so a module without a name is labelled
        // with its sign.
        tab.setText(ConfigureUtils.getMultiValue(module, "name", sign));
        tab.setTextColor(UNSELECTED_COLOR);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position, null);
            }
        });
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tabViews.add(tab);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken and cleared first; tabBar exists by now, so the replayed switch acts instead of
        // parking itself again.
        Bundle request = pending;
        pending = null;
        if (request != null && !request.isEmpty()) {
            switchModual(request);
        }
        // Runs only when no switch selected a tab: a saved index that parses and is in range is
        // used, otherwise tab 0. Example: "7" with 4 tabs gives tab 0.
        if (current < 0 && !signs.isEmpty()) {
            int index = toIndex(bundle.getString("index"));
            selectTab(index >= 0 && index < signs.size() ? index : 0, null);
        }
    }

    /**
     * Shows the tab named by the bundle: "change_position" (tab index) or "sign" (the module);
     * the bundle goes to that tab's screen as new launch data. An empty bundle keeps the tab.
     */
    public void switchModual(Bundle extra) {
        // tabBar is null until onCreateView, so the request is kept, and only the latest parked
        // request survives.
        if (tabBar == null) {
            pending = extra;
            return;
        }
        if (extra == null || extra.isEmpty()) {
            return;
        }
        // A valid change_position wins; otherwise the sign is resolved through its module data and
        // that module's sign is looked up among the tabs. Example: "2" with 3 tabs selects the
        // third tab, while "5" falls through to the sign lookup.
        int position = toIndex(extra.getString("change_position"));
        if (position < 0 || position >= signs.size()) {
            Map<String, String> module = ConfigureUtils.getModuleData(extra.getString("sign"));
            position = module != null ? signs.indexOf(module.get("sign")) : -1;
        }
        if (position >= 0) {
            selectTab(position, extra);
        }
    }

    private static int toIndex(String value) {
        // Only plain digit strings parse, so "-1", "1.0", null or empty give -1; a digit string
        // beyond int range makes parseInt throw.
        return !TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value) ? Integer.parseInt(value) : -1;
    }

    private void selectTab(int position, Bundle extra) {
        // The isAdded check keeps getChildFragmentManager from being called on a detached
        // fragment.
        if (position < 0 || position >= signs.size() || !isAdded()) {
            return;
        }
        String sign = signs.get(position);
        Bundle args = new Bundle();
        if (extra != null) {
            args.putAll(extra);
        }
        // Set after copying the extra, so the screen always gets its own tab's sign, whatever the
        // extra held.
        args.putString("sign", sign);

        Fragment fragment = fragments.get(sign);
        // On a cache miss every tag is checked, so fragments the system restored after re-creation
        // are adopted rather than added a second time.
        if (fragment == null) {
            for (String s : signs) {
                Fragment restored = getChildFragmentManager().findFragmentByTag(s);
                if (restored != null && !fragments.containsKey(s)) {
                    fragments.put(s, restored);
                }
            }
            fragment = fragments.get(sign);
        }
        if (fragment == null) {
            // Null means the module has no fragment screen here.
            fragment = ConfigureUtils.getFragment(args);
            if (fragment == null) {
                // The module's first screen is an activity (or not in this app): open it.
                String home = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "home", "");
                Go2Util.startDetailActivity(mContext, sign, home, null, args);
                return;
            }
            fragments.put(sign, fragment);
        } else if (extra != null && fragment instanceof BaseSimpleFragment) {
            ((BaseSimpleFragment) fragment).setDynamicBundle(args);
        }

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Only one child stays visible in the shared container; hidden ones keep their state.
        for (Fragment other : fragments.values()) {
            if (other != fragment && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // Tagged with the sign so findFragmentByTag can recover it after re-creation.
            transaction.add(R.id.tab_menu_content, fragment, sign);
        }
        // A switch that arrives after the state was saved is applied instead of throwing, but that
        // change may be lost on restore.
        transaction.commitAllowingStateLoss();

        current = position;
        // Kept in bundle so a later onViewCreated starts on this tab.
        bundle.putString("index", String.valueOf(position));
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == position ? Variable.MAIN_COLOR : UNSELECTED_COLOR);
        }
    }
}
