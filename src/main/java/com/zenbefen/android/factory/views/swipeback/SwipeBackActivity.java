/*
 * Wires SwipeBackActivityHelper into the activity lifecycle. The helper and its layout are built
 * in onCreate, and the layout is attached in onPostCreate, after the content has been set.
 * findViewById falls back to the swipe layout, and the SwipeBackActivityBase methods delegate to
 * it.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;

/**
 * App screen (BaseSimpleActivity) that the user can close by swiping it away from the left edge.
 */
public class SwipeBackActivity extends BaseSimpleActivity implements SwipeBackActivityBase {
    protected SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
        // Replaces the layout's default edge width with the value of Util.dip2px(20.0f).
        mHelper.getSwipeBackLayout().setEdgeSize(Util.dip2px(20.0f));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Falls back to the swipe layout only when the normal lookup finds nothing; mHelper is
        // null until onCreate has created it.
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return v;
    }

    /**
     * Call only after onCreate; before that mHelper is null.
     */
    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Translucency is requested before the slide starts, so it is in place while the content
        // moves.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
