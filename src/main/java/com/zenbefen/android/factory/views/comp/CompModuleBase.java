/*
 * Shared FrameLayout type for module-grid styles that only stores the module map, so a subclass
 * must receive setModule_data before it builds its grid.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Base of the module-grid styles that CompUtil loads by name; they build their grid from the module
 * data given to setModule_data.
 */
public abstract class CompModuleBase extends FrameLayout {
    /**
     * Null until setModule_data runs; the caller's map is kept by reference.
     */
    protected Map<String, String> module_data;

    public CompModuleBase(Context context) {
        super(context);
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }
}
