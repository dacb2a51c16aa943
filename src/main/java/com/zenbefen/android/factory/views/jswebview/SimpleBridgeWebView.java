/*
 * Runs a map of named handlers behind a JavaScript interface. Page calls arrive off the main
 * thread and are reposted to the main looper. There the handler is looked up and given a callback
 * that injects a javascript: URL back into the page. Handlers must be registered with
 * registerHandler before the page calls them. A call for an unknown name is dropped, and the page
 * gets no response.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript bridge: the page calls
 * {@code WebViewJavascriptBridge.callHandler(name, data, callbackId)}, the handler registered under
 * that name runs on the main thread, and its answer is passed back to the page as
 * {@code window.WebViewJavascriptBridge._handleResponse(callbackId, data)} when the page gave a
 * callback id.
 */
public class SimpleBridgeWebView extends WebView {
    private static final String BRIDGE_NAME = "WebViewJavascriptBridge";
    /**
     * Lookups happen only inside the Runnable posted to the main looper, never on the calling
     * thread; the map itself is an unsynchronized HashMap.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SimpleBridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public SimpleBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * A null handler unregisters the name, and registering again under the same name replaces the
     * earlier handler.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // JavaScript interface methods run off the main thread, while loadUrl and the handlers
            // expect it, so the whole dispatch is posted.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(handlerName);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            // Without a callback id the page waits for no answer, so the handler's
                            // answer is dropped.
                            if (callbackId == null || callbackId.isEmpty()) {
                                return;
                            }
                            String script = "javascript:window." + BRIDGE_NAME + "._handleResponse("
                                    + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ")";
                            // A javascript: URL is percent-decoded before it runs, so every
                            // literal % is escaped first; e.g. an answer 50% goes out as 50%25 and
                            // reaches the page as 50%.
                            loadUrl(script.replace("%", "%25"));
                        }
                    });
                }
            });
        }
    }
}
