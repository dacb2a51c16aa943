/*
 * Gives ad styles a shared FrameLayout type with a one-argument constructor; a subclass shows
 * nothing until initView passes it data.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the ad styles that CompUtil loads by name; initView gets the ad data (JSON) to show.
 */
public abstract class CompGoogleAdBase extends FrameLayout {

    public CompGoogleAdBase(Context context) {
        super(context);
    }

    public abstract void initView(String data);
}
