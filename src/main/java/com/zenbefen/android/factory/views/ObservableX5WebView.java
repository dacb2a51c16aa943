/*
 * Reports vertical scroll changes of a SimpleBridgeWebView to one optional listener as new and
 * previous Y offsets, with the horizontal offsets dropped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

public class ObservableX5WebView extends SimpleBridgeWebView {


    /**
     * Only the context-and-attributes constructor is declared, so the view can be created from
     * layout XML or with explicit attributes.
     */
    public ObservableX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollChangedListener listener;


    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The superclass handling runs first, and only the Y offsets are passed on.
     */
    @Override
    protected void onScrollChanged(final int x, final int y, final int oldx, final int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (this.listener != null) {
            this.listener.onScrollChanged(y,oldy);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int currentY, int oldY);
    }
}
