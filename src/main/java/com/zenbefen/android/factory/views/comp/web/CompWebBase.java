/*
 * Common FrameLayout type for the web component; it adds nothing beyond the one-argument
 * constructor subclasses call.
 */
package com.zenbefen.android.factory.views.comp.web;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Base of the web view component that CompUtil loads by name ("CompWeb").
 */
public abstract class CompWebBase extends FrameLayout {

    public CompWebBase(Context context) {
        super(context);
    }
}
