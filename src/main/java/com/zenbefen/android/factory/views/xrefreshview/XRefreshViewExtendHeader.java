/*
 * Adds no behaviour of its own: both constructors hand straight to XRefreshViewExtendHeaderStyle2,
 * so all state handling, hint text and move forwarding come from that superclass unchanged.
 */
package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Refresh header of style "0": the hint text and logo header of style 2 (same states, same move
 * forwarding), without the style-2 vertical arrangement.
 */
public class XRefreshViewExtendHeader extends XRefreshViewExtendHeaderStyle2 {

    public XRefreshViewExtendHeader(Context context) {
        super(context);
    }

    /**
     * The attrs form is the one Android's layout inflation calls when this header is declared in
     * XML.
     */
    public XRefreshViewExtendHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
