/*
 * Only a static getInstance factory returning a new instance is added, so titles, colours and the
 * moving line all behave as in CompColumnBarBase.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

/**
 * The default column bar of a TabPagerView (style "CompColumnBarStyle1", the one CompUtil falls
 * back to): the titles row of CompColumnBarBase as it is.
 */
public class CompColumnBarStyle1 extends CompColumnBarBase {

    public static CompColumnBarStyle1 getInstance(Context context) {
        return new CompColumnBarStyle1(context);
    }

    public CompColumnBarStyle1(Context context) {
        super(context);
    }
}
