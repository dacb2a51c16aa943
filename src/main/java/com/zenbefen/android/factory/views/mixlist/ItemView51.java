/*
 * Shows an item whose picture spans the full screen width at a 4:3 height, with white title text,
 * an optional tag pill and an optional publish time. The base setData fills the common views
 * first. This class then recolors the title and shows or hides the tag and the time depending on
 * whether the bean has them.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ItemView51 extends BaseItemView {

    public static ItemView51 getInstance(Context context) {
        return new ItemView51(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_51, null));
        default_line_color = "#F5F5F6";
        // Images get 4dp rounded corners, and the default divider color is a light grey.
        indexPicRadian = SizeUtils.dp2px(4);
    }

    public ItemView51(Context context) {
        super(context);
        init();
    }

    @Override
    public void setImageSize() {

        // Full screen width at three quarters of that height. For example, 1080 gives 810.
        index_pic_width = Variable.WIDTH;
        index_pic_height = (int) (index_pic_width * 0.75);

    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);
        if (holder.title_tv != null) {
            holder.title_tv.setTextColor(Color.WHITE);
        }
        if (holder.source_tv != null) {
            if (!Util.isEmpty(this.itemBaseBean.getTag())) {
               setText(holder.source_tv,itemBaseBean.getTag());
                setViewVisibility(holder.source_tv,View.VISIBLE);
                // The tag is drawn as a pill with a 9dp corner radius on semi-transparent black
                // (alpha 0x77). Font padding is dropped so the text sits centered in it.
                holder.source_tv.setBackground(ShapeUtil.getDrawable(Util.dip2px(9), 0x77000000));
                holder.source_tv.setIncludeFontPadding(false);
            } else {
                setViewVisibility(holder.source_tv,View.GONE);
            }
        }
        if (holder.time_tv != null) {
            // An empty publish time hides the time view; otherwise it shows the formatted time.
            if (!Util.isEmpty(itemBaseBean.getPublish_time())) {
                setText(holder.time_tv,getFormatTime(itemBaseBean.getPublish_time()));
                setViewVisibility(holder.time_tv,View.VISIBLE);
            } else {
                setViewVisibility(holder.time_tv,View.GONE);
            }
        }
    }
}
