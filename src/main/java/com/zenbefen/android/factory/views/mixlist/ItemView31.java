/*
 * Builds a card-style list row from view_31 with a divider and a transparent spacer, showing a
 * two-line brief, the time and a full-width picture. init sets the defaults the row starts from.
 * setImageSize makes the picture span the screen less the outer side margins. setViewBackground
 * and resetView together give the content a rounded frame one pixel wide.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView31 extends BaseItemView {
	
	public ItemView31(Context context) {
		super(context);
		init();
	}

	public static ItemView31 getInstance(Context context) {
		return new ItemView31(context);
	}

	@SuppressLint("InflateParams")
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_31, null);
		View v = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		
		addView(view);
		addView(v);
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent,null));

        default_line_color = "#cccccc";
        default_brief_color = "#b4b4b4";

        // The brief is capped at two lines. The inner side and top spacing is zero, while the
        // outer spacing is 10 at the top and 15 at the sides.
        briefLines = 2;
        default_sideDistance = 0;
        default_topDistance = 0;
        default_out_topDiatance = 10;
        default_out_sideDiatance = 15;
        default_showBrief = 1;
        default_showTime = 1;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;

	}

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - outSideDistance * 2;
        // Width over height is 1.9, truncated, e.g. a width of 1050 gives a height of 552.
        index_pic_height = (int) (index_pic_width / 1.9);
    }
    @Override
    public void setViewBackground(View view, int position) {
        // The same rounded background is used whatever the position.
        view.setBackgroundResource(R.drawable.round_background_1_dip);
    }
    @Override
    public void resetView(ListViewHolder viewHolder, BaseItemView view) {
        super.resetView(viewHolder, view);
        // The guard keeps getChildAt(0) from being read on an empty row. The first child is the
        // view_31 content added in init. It is padded 1px on the left, top and right only, so the
        // rounded background shows as a frame with no bottom edge.
        if (view.getChildCount() > 0) {
            view.getChildAt(0).setPadding(1, 1, 1, 0);
        }
    }
}
