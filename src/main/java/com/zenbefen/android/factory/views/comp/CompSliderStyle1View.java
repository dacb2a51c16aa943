/*
 * Default slider style that adds nothing to SliderImageViewBase beyond a static factory and the
 * one-argument constructor a by-name loader can call.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

/**
 * The default image slider (style "CompSliderStyle1", the one CompUtil falls back to; CompUtil
 * loads it as the style id plus "View"): the slider of SliderImageViewBase as it is.
 */
public class CompSliderStyle1View extends SliderImageViewBase {

    /**
     * Returns a new slider on every call; nothing is cached.
     */
    public static CompSliderStyle1View getInstance(Context context) {
        return new CompSliderStyle1View(context);
    }

    public CompSliderStyle1View(Context context) {
        super(context);
    }
}
