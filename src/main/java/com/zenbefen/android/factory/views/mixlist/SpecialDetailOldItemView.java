/*
 * Adds nothing to ItemView9 beyond its own type and a static getInstance factory that just calls
 * the constructor.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;

/**
 * Row of the old special-topic detail list: the text-and-thumbnail row of style 9.
 */
public class SpecialDetailOldItemView extends ItemView9 {

    public SpecialDetailOldItemView(Context context) {
        super(context);
    }

    public static SpecialDetailOldItemView getInstance(Context context) {
        return new SpecialDetailOldItemView(context);
    }
}
