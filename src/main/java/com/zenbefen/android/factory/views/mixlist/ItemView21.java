/*
 * Shows a list item for image collections: a picture sized to width / 1.85, no outside side
 * margin, and showTujiNum and commentNumDisplayMode set to 1. setData borrows the first child
 * image when the item has no image of its own, then places the picture ad mark using the position
 * that resetView read. A position above zero turns off the bottom ad-mark text. The delete/like
 * icon is hidden for every item.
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

public class ItemView21 extends BaseItemView {
    private boolean showBottomAdMark = true; // 是否显示广告标识
    private int picAdPosition = -1; // 广告位置

    public ItemView21(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_21, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        placeIndexpic = R.drawable.default_logo_loading_400;

        default_out_sideDiatance = 0;
        showTujiNum = 1;
        default_line_color = "#cccccc";
        commentNumDisplayMode = 1;
    }

    public static ItemView21 getInstance(Context context) {
        return new ItemView21(context);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        //如果图片为空，取第一张子图作为显示图片
        if (TextUtils.isEmpty(itemBaseBean.getImgUrl()) && itemBaseBean.getChild_datas() != null && itemBaseBean.getChild_datas().size() > 0) {
            itemBaseBean.setImgUrl(itemBaseBean.getChild_datas().get(0));
        }
        super.setData(holder, itemBaseBean);

        // Called for every item, ad or not, with the position resetView last read (-1 before it
        // runs).
        showIndexPicAd(holder, picAdPosition, itemBaseBean);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView bivAttribute) {
        super.resetView(holder, bivAttribute);

        picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
        // Zero, negative or the -1 default keep the bottom mark; a value such as 3 turns it off.
        showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0; // 未配置图片广告位置时显示底部广告标识
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Example: a width of 1000 gives a height of (int)(1000 / 1.85) = 540.
        index_pic_height = (int) (index_pic_width / 1.85);
    }

    @Override
    public boolean showMixDeleteLikeIcon() {
        return false;
    }

    @Override
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }
}
