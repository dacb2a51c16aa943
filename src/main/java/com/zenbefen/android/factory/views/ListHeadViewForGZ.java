package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.util.Util;

/**
 * Column header shown above a list (ListViewLayout.setColumnHeaderView); holds its height.
 */
public class ListHeadViewForGZ {

    /**
     * Height of the column header in pixels (40 dp).
     */
    public static final int HEADVIEWHIGHT = Util.toDip(40);
}
