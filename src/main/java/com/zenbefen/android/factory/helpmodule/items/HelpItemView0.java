/*
 * Adds no behaviour: its only constructor passes the context to CommunityItemView0, so all layout
 * and binding come from that class.
 */
package com.zenbefen.android.factory.helpmodule.items;

import android.content.Context;

import com.zenbefen.android.factory.views.CommunityItemView0;

/**
 * Help-module text post row. It shows the same fields as the community text row, so it is that
 * row.
 */
public class HelpItemView0 extends CommunityItemView0 {

    public HelpItemView0(Context context) {
        super(context);
    }
}
