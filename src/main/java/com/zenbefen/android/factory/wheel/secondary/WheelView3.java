/*
 * Adds nothing to WheelView: both constructors only pass through, so the pickers get the base
 * wheel's behaviour under this type.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.wheel.WheelView;

/**
 * Single-choice wheel of the editors' bottom pickers (activity type, fee, column).
 */
public class WheelView3 extends WheelView {

    public WheelView3(Context context) {
        super(context);
    }

    /**
     * The attrs form lets the wheel be declared in an XML layout.
     */
    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
