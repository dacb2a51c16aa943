/*
 * Lays out a row with a thumbnail beside a right-hand column whose height is pinned to the
 * thumbnail's. The thumbnail size is a fixed fraction of the screen width, set both in init and in
 * setImageSize. setData recolours the time and source text, matches the column height to the
 * picture, and hides the picture when the item has no image URL.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ItemView47 extends BaseItemView {

    public ItemView47(Context context) {
        super(context);
        init();
    }

    public static ItemView47 getInstance(Context context) {
        return new ItemView47(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_47, null);
        View line_view = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(mainView);
        addView(line_view);
        // This is cached here because setData later sizes this column from the picture height.
        right_ll = (LinearLayout) mainView.findViewById(R.id.right_ll);
        default_line_color = "#F5F5F6";
        // The picture corner radius is 4dp, converted to pixels.
        indexPicRadian = SizeUtils.dp2px(4);

        // 图标固定宽度占比
        index_pic_width = Variable.WIDTH * 116 / 375;
        // 图标固定高度占比
        index_pic_height = index_pic_width * 87 / 116;
    }

    private LinearLayout right_ll;



    /**
     * This skips super, so the fixed ratio replaces the base sizing. For example, WIDTH 375 gives
     * 116 x 87, and WIDTH 1080 gives 334 x (334*87/116 = 250).
     */
    @Override
    public void setImageSize() {
        // 图标固定宽度占比
        index_pic_width = Variable.WIDTH * 116 / 375;
        // 图标固定高度占比
        index_pic_height = index_pic_width * 87 / 116;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        if (holder.time_tv != null) {
            // 时间字体颜色
            holder.time_tv.setTextColor(ColorUtil.getColor("#FF999999"));
        }
        if (holder.source_tv != null){
            // 来源颜色
            holder.source_tv.setTextColor(ColorUtil.getColor("#FF333333"));
        }

        // This applies the height from setImageSize, so the column and picture stay aligned when
        // the screen width changes.
        if(right_ll != null){
            // 与图标高度一致
            right_ll.getLayoutParams().height = index_pic_height;
        }

        // The picture is shown only when the item has a non-empty image URL; otherwise its space
        // is removed with GONE.
        if(holder.index_img != null){
            if (!Util.isEmpty(itemBaseBean.getImgUrl())){
                holder.index_img.setVisibility(View.VISIBLE);
            }else {
                holder.index_img.setVisibility(View.GONE);
            }
        }
    }
}
