/*
 * WebViewUtil keeps at most one full-screen view from a web page: its GeoClient adds the view to
 * the given parent on show and removes it on hide, and inCustomView tells back handling whether
 * one is up. mWebViewUtil is static, so one instance is shared by all WebBaseFragments. The base
 * webGoBack never goes back, so subclasses with a web view supply the history step.
 */
package com.zenbefen.android.factory.base;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Base of the fragments that show a web page. Back goes through the page history first
 * (webGoBack), and a page's full-screen (custom) view, e.g. a video, is closed before that.
 */
public class WebBaseFragment extends BaseSimpleFragment {

    /** Full-screen view state of the web page being shown; null when no page uses one. */
    public static WebViewUtil mWebViewUtil;

    /**
     * Goes one page back in the web history; false when there is none (the screen may close).
     */
    public boolean webGoBack() {
        // Always false here, so by default back handling goes straight past the page history.
        return false;
    }

    /**
     * Shows a page's full-screen view in a parent view and takes it away again.
     */
    public static class WebViewUtil {
        /**
         * Set once in the constructor; every full-screen view is added to and removed from this
         * same parent.
         */
        private final ViewGroup fullscreenParent;
        private View customView;
        private WebChromeClient.CustomViewCallback customViewCallback;

        public WebViewUtil(ViewGroup fullscreenParent) {
            this.fullscreenParent = fullscreenParent;
        }

        /**
         * True from onShowCustomView until onHideCustomView.
         */
        public boolean inCustomView() {
            return customView != null;
        }

        /** Chrome client of the page: puts its full-screen view up and takes it down. */
        public class GeoClient extends WebChromeClient {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A second show while one view is up is refused at once by reporting it hidden,
                // which keeps at most one view in the parent.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                // The full-screen view fills the whole parent.
                fullscreenParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onHideCustomView() {
                // A hide with no view up does nothing, so repeated hides leave the parent
                // unchanged.
                if (customView == null) {
                    return;
                }
                fullscreenParent.removeView(customView);
                // Cleared before the callback runs, so inCustomView is already false when the page
                // reacts.
                customView = null;
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    // Dropped after use so the page is told at most once that its view was hidden.
                    customViewCallback = null;
                }
            }
        }
    }
}
