/*
 * Inflates the plain text post layout into this row and sizes only the avatar; binding and
 * listeners come from CommunityBaseItemView.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Text post row: avatar, name, time, forum label, title and the praise / comment counts.
 */
public class CommunityItemView0 extends CommunityBaseItemView {

    public CommunityItemView0(Context mContext) {
        super(mContext);
        // Inflated with no parent, so the layout root's own layout params are dropped and addView
        // gives it default ones.
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_0, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        // The avatar is a tenth of the screen width, e.g. 1080 gives 108 px.
        avatar_w = (int) (Variable.WIDTH * 0.1);
    }
}
