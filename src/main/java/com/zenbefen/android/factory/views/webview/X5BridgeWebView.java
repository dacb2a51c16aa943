/*
 * Adds only the two constructors, so layouts can inflate it by this name while all behaviour comes
 * from SimpleBridgeWebView.
 */
package com.zenbefen.android.factory.views.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

/**
 * The bridge web view used from layouts of the live screens; the system WebView takes the place
 * of the X5 engine.
 */
public class X5BridgeWebView extends SimpleBridgeWebView {

    public X5BridgeWebView(Context context) {
        super(context);
    }

    public X5BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
