/*
 * Gives the event screens their own name for HotLineAutoNextLineLinearlayout; both constructors
 * only pass through and no behaviour is added.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.ui.views.HotLineAutoNextLineLinearlayout;

/**
 * Row of option chips that wraps to a new line when full: the wrapping layout of the hotline
 * module.
 */
public class EventAutoNextLineLinearlayout extends HotLineAutoNextLineLinearlayout {

    public EventAutoNextLineLinearlayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor that layout inflation calls when the class is used in XML.
     */
    public EventAutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
