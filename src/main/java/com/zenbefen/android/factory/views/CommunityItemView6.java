/*
 * Only passes the context on, so kind 2 posts get exactly the card, sizes and binding of
 * CommunityItemView3.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

/**
 * Row of a post of activity kind 2: shown as the activity card of style 3 (thumbnail, enrolment
 * count, time, place, price, state).
 */
public class CommunityItemView6 extends CommunityItemView3 {

    public CommunityItemView6(Context mContext) {
        super(mContext);
    }
}
