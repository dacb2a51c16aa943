/*
 * Shows a list item with one full-width banner picture, using 3.6 as the default width-to-height
 * ratio. Before the base class binds it, an empty picture URL is filled from the item's first
 * child picture. The configured picAdPosition is passed to showIndexPicAd on each bind and also
 * decides whether the bottom ad mark shows.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView61 extends BaseItemView {

    public static ItemView61 getInstance(Context context) {
        return new ItemView61(context);
    }

    public ItemView61(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_61, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        default_out_sideDiatance = 0;

        showTujiNum = 1;
        default_line_color = "#cccccc";
        commentNumDisplayMode = 1;
        defaultImgWidthRadio = 3.6f;
    }

    private boolean showBottomAdMark = true;//底部广告是否显示标识
    private int picAdPosition = -1;//内容盘混插广告图片在内容盘数据列表中的位置


    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBaseBean) {

        // Writes into the bean itself, so later binds of the same bean already find the URL set.
        if (TextUtils.isEmpty(itemBaseBean.getImgUrl()) && itemBaseBean.getChild_datas() != null && itemBaseBean.getChild_datas().size() > 0) {
            itemBaseBean.setImgUrl(itemBaseBean.getChild_datas().get(0));
        }

        super.setData(holder, itemBaseBean);
        showIndexPicAd(holder, picAdPosition, itemBaseBean);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
        // The bottom mark shows only for a position of zero or less, -1 included; any positive
        // position hides it.
        showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();

        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Trace: 1020 / 3.6 = 283.3, truncated to 283.
        index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
    }

    @Override
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }

    /**
     * This layout never shows the delete/like icon.
     */
    @Override
    public boolean showMixDeleteLikeIcon() {
        return false;
    }
}
