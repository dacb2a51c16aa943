/*
 * TextView forced to one line, with a marquee ellipsis that repeats without end. The marquee moves
 * only while the view is selected, which startScroll and stopScroll switch. init caps its width at
 * the screen width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * One-line text that scrolls horizontally (marquee) once startScroll is called.
 */
public class AutoScrollTextView extends TextView {
    /**
     * Written only by init.
     */
    private int viewWidth;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
    }

    /** Takes the screen width as the width the text scrolls through. */
    public void init(WindowManager windowManager) {
        // Uses the metrics of the default display, so the cap is the full screen width in px,
        // whatever the width of the view's parent.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        viewWidth = metrics.widthPixels;
        setMaxWidth(viewWidth);
    }

    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
