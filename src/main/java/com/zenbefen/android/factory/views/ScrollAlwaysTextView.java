/*
 * Sets up a single-line marquee that repeats forever and always reports itself focused, so the
 * text scrolls even while another view holds the focus.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line text that keeps scrolling (marquee) whether or not it has the focus.
 */
public class ScrollAlwaysTextView extends TextView {

    public ScrollAlwaysTextView(Context context) {
        this(context, null);
    }

    public ScrollAlwaysTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll without limit.
        setMarqueeRepeatLimit(-1);
        // The marquee also needs the selected state; together with isFocused returning true it
        // starts with no user interaction.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
