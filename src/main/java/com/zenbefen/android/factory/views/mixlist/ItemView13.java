/*
 * Builds a full-width picture row from view_13 plus two divider lines, with time shown by default,
 * the corner picture at position 3 and a large placeholder. resetView reads "picAdPosition" from
 * config and decides whether ads get the bottom text mark or a mark on the picture. setData then
 * draws the picture mark for ad items, and showAdMarkTv reports the bottom-mark choice.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView13 extends BaseItemView {

    public ItemView13(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_13, null,false);
        addView(contentView);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_showTime = 1;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView13 getInstance(Context context) {
        return new ItemView13(context);
    }

    /**
     * Defaults until resetView runs: bottom mark on, no picture position.
     */
    private boolean showBottomAdMark= true;
    private int picAdPosition = -1;
    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // Non-ad items, and ads while the bottom mark is on, get nothing beyond the base binding.
        if(data.isAd()&&!showBottomAdMark){
            showIndexPicAd(holder,picAdPosition,data);
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        this.index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Same sizing as the other large rows: for example, width 1060 gives height 557.
        this.index_pic_height = (int) (index_pic_width / 1.9);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemview) {
        super.resetView(holder, itemview);
        // Reads the config value, falling back to an empty string; setData uses whatever the
        // latest resetView stored here.
        picAdPosition = getConfigNum(getConfigData("picAdPosition",""));
        // True for any value of 0 or less: for example, 2 gives false and the ad mark is drawn on
        // the picture at position 2, while 0 or -1 keeps the bottom mark.
        showBottomAdMark = (picAdPosition == -1) || (picAdPosition <= 0) ;
    }

    @Override
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }
}
