/*
 * Forwards this WebView's vertical scroll changes to one optional listener as the new and previous
 * Y offsets. The horizontal offsets are dropped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private OnScrollChangedListener listener;


    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The platform scroll handling runs first. The listener, if one is set, then gets only y and
     * oldy.
     */
    @Override
    protected void onScrollChanged(final int x, final int y, final int oldx, final int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (this.listener != null) {
            this.listener.onScrollChanged(y, oldy);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int currentY, int oldY);
    }
}
