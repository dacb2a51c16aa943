/*
 * Keeps all of CommunityItemView2's layout and binding and only changes the cover to full width.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Picture post row: the cover row of style 2 with a 16:9 cover.
 */
public class CommunityItemView1 extends CommunityItemView2 {

    public CommunityItemView1(Context mContext) {
        super(mContext);
    }

    @Override
    public void setImageSize() {
        // Parent sizes run first so the cover values set below replace the ones it chose.
        super.setImageSize();
        indexpic_w = Variable.WIDTH;
        // 16:9, e.g. 1080 wide gives 607 high.
        indexpic_h = Variable.WIDTH * 9 / 16;
    }
}
