/*
 * Shows the shop link in a WebView built as the fragment's content, with JavaScript, DOM storage
 * and wide pages. Web navigation stays in the view, other schemes go out through an ACTION_VIEW
 * intent, and each page title replaces the "title" argument in the action bar. webGoBack lets the
 * host step back through the page history. The fragment passes resume and pause on to the WebView
 * and destroys it with itself.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.base.BaseSimpleFragment;

/**
 * Page of a YouZan shop link (hosts Constants.YouZanSign1..3). The shop SDK is not available
 * here, so the page is shown in the system WebView: the "outLink" argument (else "url") is
 * loaded, links stay in the page, other schemes go to the system, and the page title becomes the
 * title.
 */
public class YouZanWebFragment extends BaseSimpleFragment {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mWebView = new WebView(mContext);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport plus overview mode renders pages at their own width, then scales them down
        // to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false leaves http and https links to the WebView, so a shop page link opens in
                // place while a tel: link leaves for the dialer.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // If no app can take the link, the exception is swallowed. True is still returned,
                // so the WebView never loads that address.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // no app for this link
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty title is skipped, so the bar keeps the previous one.
                if (actionBar != null && !TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                }
            }
        });
        String url = getUrl();
        // Without any link nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    private String getUrl() {
        if (getArguments() == null) {
            return null;
        }
        String url = getArguments().getString("outLink");
        // An empty or missing outLink falls back to url: {outLink: b, url: a} loads b, {url: a}
        // loads a.
        return TextUtils.isEmpty(url) ? getArguments().getString("url") : url;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The argument title stays only until a page reports a title.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            actionBar.setTitle(getArguments().getString("title"));
        }
    }

    /**
     * Goes one page back in the web history; false when there is none.
     */
    public boolean webGoBack() {
        // The WebView is null before getContentView and after onDestroy, so false is returned
        // then.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // After destroy the field is nulled, so onPause, onResume and webGoBack skip it from
            // then on.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
