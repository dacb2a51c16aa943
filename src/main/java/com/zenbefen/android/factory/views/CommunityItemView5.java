/*
 * Reuses CommunityItemView4 and only widens its cover to the full screen width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Activity row with a cover: the row of style 4 with a 16:9 cover.
 */
public class CommunityItemView5 extends CommunityItemView4 {

    public CommunityItemView5(Context mContext) {
        super(mContext);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        indexpic_w = Variable.WIDTH;
        // Integer math rounds down: 1080 wide gives 1080 * 9 / 16 = 607 high.
        indexpic_h = Variable.WIDTH * 9 / 16;
    }
}
