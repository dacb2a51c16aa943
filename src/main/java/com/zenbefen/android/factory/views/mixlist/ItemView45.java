/*
 * Shows an entry as two equal images side by side, above the newer bottom layout. resetView works
 * out each image's size from the screen width, the gaps and the configured ratio, and applies it
 * to pic_1 and pic_2. setData loads up to the first two child picture URLs at that same size. If
 * resetView has not run yet, width and height are still 0. Pictures beyond the second are ignored.
 * Empty slots are hidden, and the comment view is hidden in favor of the comment-count icon.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView45 extends BaseItemView {


    public ItemView45(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_45, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        default_showTime = 1;
        // The 1.78 default matches the fallback ratio that resetView reads from config.
        defaultImgWidthRadio = 1.78f;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 14;
    }

    public static ItemView45 getInstance(Context context) {
        return new ItemView45(context);
    }

    @Override
    public void initView(final ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        holder.pic_1 = (ImageView) view.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) view.findViewById(R.id.pic_2);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        List<String> pics = itemBaseBean.getChild_datas();
        // Both image views start visible; the branches below hide the ones the list does not fill.
        holder.pic_1.setVisibility(View.VISIBLE);
        holder.pic_2.setVisibility(View.VISIBLE);
        // No pictures hides both views. One picture shows pic_1 only, and two or more show both.
        if (pics != null && pics.size() != 0) {
            String pic = pics.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            if (indexPicRadian != 0) {
                // A nonzero corner radius switches to the rounded loader, which also takes the
                // placeholder drawable.
                ImageLoaderUtil.loadingCircleImage(context, pic, holder.pic_1, width, height, indexPicRadian, placeIndexpic);
            } else {
                ImageLoaderUtil.loadingImg(context, pic, holder.pic_1, width, height);
            }

            if (pics.size() > 1) {
                String pic2 = pics.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, pic2, holder.pic_2, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, pic2, holder.pic_2, width, height);
                }
            } else {
                holder.pic_2.setVisibility(View.GONE);
            }
        } else {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
        }
        //设置评论数
        setViewVisibility(holder.comment_tv, View.GONE);

        Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15f), Util.toDip(12f), 0);
        // A null subscription name becomes an empty string, so a reused row does not show stale
        // source text.
        holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
    }

    /**
     * Written by resetView and read by setData's image loads, so both methods share one size per
     * item.
     */
    private int width, height;

    public void resetView(final ListViewHolder holder, BaseItemView bisv) {
        super.resetView(holder, bisv);
        // The config value is a width-to-height ratio that defaults to "1.78".
        float radio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", "1.78"));
        // The 3dp gap between the two images is subtracted once before halving. For example, a
        // 1080 width with 9px for 3dp and zero side gaps gives (1080 - 9) / 2 = 535 wide and 535 /
        // 1.78 = 300 high.
        width = (Variable.WIDTH - Util.dip2px(3) - sideDistance * 2 - outSideDistance * 2) / 2;
        height = (int) (width / radio);
        // A zero size skips setting the layout params, so the image views keep their previous
        // params.
        if (width == 0 || height == 0) {
            return;
        }
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
        // Each image gets the same 3dp right margin.
        p.rightMargin = Util.dip2px(3);
        holder.pic_1.setLayoutParams(p);

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(width, height);
        p2.rightMargin = Util.dip2px(3);
        holder.pic_2.setLayoutParams(p2);
    }

    @Override
    public boolean isNewBottomLayout() {
        return true;
    }

    @Override
    public boolean showRightMarkIcon() {
        return false;
    }

}
