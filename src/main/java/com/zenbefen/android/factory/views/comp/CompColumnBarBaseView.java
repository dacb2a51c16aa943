/*
 * Adds only a static getInstance factory over CompColumnBarBase; titles, selection and the line
 * all come from the base class.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

/**
 * The column bar CompUtil loads when a TabPagerView has no module data: the titles row of
 * CompColumnBarBase as it is.
 */
public class CompColumnBarBaseView extends CompColumnBarBase {

    public static CompColumnBarBaseView getInstance(Context context) {
        return new CompColumnBarBaseView(context);
    }

    public CompColumnBarBaseView(Context context) {
        super(context);
    }
}
