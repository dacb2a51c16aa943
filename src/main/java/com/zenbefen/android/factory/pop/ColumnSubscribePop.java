/*
 * Builds a white layer, attaches it to the activity's content view just below an anchor view, and
 * fills it with a fragment that ConfigureUtils builds from the stored sign. Call init before
 * showPop, because the sign is read each time the fragment is created. showPop attaches the layer
 * and then loads the fragment, updateContent swaps in a fresh one, and dismiss removes the
 * fragment first and the layer after it. Whether the panel is showing depends only on whether the
 * layer currently has a parent.
 */
package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Column subscription panel dropped down under the action bar: it shows the first screen of the
 * column subscription module (init(sign)) over the rest of the screen until dismissed. The panel
 * is a layer of the activity's content, so the module's fragment lives in the activity.
 */
public class ColumnSubscribePop {
    private final FragmentActivity activity;
    private final FrameLayout layer;
    private String sign;
    private Fragment fragment;

    private ColumnSubscribePop(FragmentActivity activity) {
        this.activity = activity;
        layer = new FrameLayout(activity);
        // A generated id lets the fragment manager use this layer as the container for replace.
        layer.setId(View.generateViewId());
        layer.setBackgroundColor(Color.WHITE);
        // A clickable layer consumes touches, so views underneath the panel get none while it is
        // shown.
        layer.setClickable(true);
    }

    /** A panel for this screen; null when the screen cannot host one. */
    public static ColumnSubscribePop getColumnSubscribePop(Context context) {
        // Returns null for any context that is not a FragmentActivity, such as an application
        // context, so callers must check the result.
        return context instanceof FragmentActivity ? new ColumnSubscribePop((FragmentActivity) context) : null;
    }

    /** The column subscription module to show. */
    public void init(String sign) {
        this.sign = sign;
    }

    /** Shows the panel under anchor; fade fades it in. */
    public void showPop(View anchor, boolean fade) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || isShowing()) {
            return;
        }
        int[] anchorLoc = new int[2];
        int[] contentLoc = new int[2];
        anchor.getLocationInWindow(anchorLoc);
        content.getLocationInWindow(contentLoc);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the top of the panel at the anchor's bottom edge, measured relative to the
        // content view. Example: anchor top at window y 300, content top at 75 and anchor height
        // 96 give a margin of 321. The margin is clamped to 0 when the anchor lies above the
        // content view.
        params.topMargin = Math.max(0, anchorLoc[1] - contentLoc[1] + anchor.getHeight());
        // The layer is attached before updateContent runs, because updateContent does nothing
        // while isShowing is false.
        content.addView(layer, params);
        if (fade) {
            layer.setAlpha(0f);
            layer.animate().alpha(1f).setDuration(200).start();
        }
        updateContent();
    }

    public boolean isShowing() {
        return layer.getParent() != null;
    }

    /** Loads the module's screen again into the panel. */
    public void updateContent() {
        if (!isShowing() || activity.isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        Fragment newFragment = ConfigureUtils.getFragment(bundle);
        if (newFragment == null) {
            return;
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // has saved its state; replace drops any fragment already in the layer.
        activity.getSupportFragmentManager().beginTransaction().replace(layer.getId(), newFragment)
                .commitAllowingStateLoss();
        fragment = newFragment;
    }

    public void dismiss() {
        // While the activity is finishing, no removal is committed; the fragment is left to end
        // with the activity.
        if (fragment != null && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment = null;
        }
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    /** The module's screen pauses with the activity; nothing else to stop. */
    public void onPause() {
    }

    /** Back on screen: the subscriptions may have changed elsewhere, so they are reloaded. */
    public void onResume() {
        // Has no effect unless the panel is attached.
        updateContent();
    }
}
