/*
 * A ScrollView that adds no behaviour: both constructors pass straight to the platform class, so
 * it scrolls and lays out exactly as ScrollView does.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling page of the event editor.
 */
public class EventScrollView extends ScrollView {

    public EventScrollView(Context context) {
        super(context);
    }

    public EventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
