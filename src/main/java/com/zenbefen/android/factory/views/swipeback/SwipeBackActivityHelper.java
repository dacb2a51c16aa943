/*
 * Prepares an activity for swipe-back in two steps. First it clears the window background and
 * builds the SwipeBackLayout. Then it moves the theme's window background onto the content view
 * and wraps that view in the layout.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives an activity swipe-back: call onActivityCreate in onCreate and onPostCreate in
 * onPostCreate; the activity's content then sits in a SwipeBackLayout.
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // The window itself goes transparent so that what lies underneath can show once the
        // content slides away; onPostCreate puts the background back on the content.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // Resource id of the theme's windowBackground, 0 when the attribute holds no resource. The
        // TypedArray is recycled right after reading.
        int background = a.getResourceId(0, 0);
        a.recycle();
        View decorChild = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        if (decorChild != null) {
            decorChild.setBackgroundResource(background);
        }
        // Needs setContentView done and onActivityCreate called first, because it moves the decor
        // view's first child into the layout built there.
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        // Returns null before onActivityCreate has built the layout.
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
