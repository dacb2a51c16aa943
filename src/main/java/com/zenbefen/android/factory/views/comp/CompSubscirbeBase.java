/*
 * Common FrameLayout type for subscription styles; it adds only the one-argument constructor
 * subclasses call.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the subscription styles that CompUtil loads by name.
 */
public abstract class CompSubscirbeBase extends FrameLayout {

    public CompSubscirbeBase(Context context) {
        super(context);
    }
}
