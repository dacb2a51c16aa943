/*
 * Base for the search fragments. On creation it measures the status bar room the page must leave
 * free, and it hides the module action bar once the base class has built it. History and result
 * handling are left to subclasses through the abstract hooks.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * Skeleton of the search screens: the search page brings its own search bar, so the module action
 * bar is hidden, and barHeight is the status bar height the page must leave free when the window
 * draws under a translucent status bar (0 otherwise). Subclasses keep the search history and
 * switch between the history and the result list.
 */
public abstract class SearchStyleAbstractFragment extends BaseSimpleFragment {

    protected int barHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // known before the content view is built, which pads itself by it
        barHeight = getStatusBarHeight();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both the bar's own hide flag and its visibility change; GONE also removes the space the
        // bar would take in the layout.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private int getStatusBarHeight() {
        Activity activity = getActivity();
        // Only a window with FLAG_TRANSLUCENT_STATUS draws under the status bar, so any other
        // window needs no padding. A fragment without an activity also gets 0.
        if (activity == null || (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return 0;
        }
        // The height comes from the platform's own status_bar_height dimension. If the lookup
        // finds nothing (id 0), the result is 0 rather than an exception.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * true: show the search history, false: show the results for the text in the search box.
     */
    protected abstract void ChangeView(boolean isHistory);

    protected abstract void setListener();

    public abstract void goSearchList(String str);

    protected abstract void RefrashHistory();

    protected abstract void KeepsHistory(String str);

    public abstract void DeleteKeyWord(String searchKey);

    protected abstract void DeleteHistory();
}
