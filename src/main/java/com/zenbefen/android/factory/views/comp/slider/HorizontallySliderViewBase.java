/*
 * Stores the module map for horizontal slider styles; subclasses read it, so setAttr must run
 * before they lay out.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Base of the horizontal slider styles that CompUtil loads by name; they read their settings from
 * the module data given to setAttr.
 */
public abstract class HorizontallySliderViewBase extends FrameLayout {
    /**
     * Null until setAttr runs; kept by reference, so later changes to the caller's map show
     * through.
     */
    protected Map<String, String> module_data;

    public HorizontallySliderViewBase(Context context) {
        super(context);
    }

    public void setAttr(Map<String, String> module_data) {
        this.module_data = module_data;
    }
}
