/*
 * A SideBar subclass that adds nothing: both constructors forward unchanged, so the city list gets
 * SideBar's own letters, drawing and touch handling.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.sort.SideBar;

/**
 * Letter index bar of the city list: the A-Z and # bar of SideBar.
 */
public class MixSideBar extends SideBar {

    public MixSideBar(Context context) {
        super(context);
    }

    public MixSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
