/*
 * Builds a list row from the view_29 layout, followed by a grey divider and a transparent spacer,
 * and shows the item's praise count in zan_tv. The constructor inflates the views and sets the
 * time and divider defaults. initView then finds zan_tv, and setData writes the count into it, so
 * initView must run before setData. setImageSize sizes the index picture relative to the screen
 * width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView29 extends BaseItemView {
    private TextView zan_tv;

    public static ItemView29 getInstance(Context context) {
        return new ItemView29(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_29, null);
        View baseLineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(contentView);
        addView(baseLineView);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_showTime=1;
        default_line_color= Variable.DividerColor;
    }

    public ItemView29(Context context) {
        super(context);
        init();
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb fb) {
        super.initView(holder, view, fb);
        // zan_tv is assigned only here, so setData would fail on a null field if it ran before
        // initView.
        zan_tv = (TextView) view.findViewById(R.id.zan_tv);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean result) {
        super.setData(holder, result);
        // A null or empty praise number is shown as "0", never as a blank.
        zan_tv.setText(TextUtils.isEmpty(itemBaseBean.getPraise_num()) ? "0" : itemBaseBean.getPraise_num());
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The width is 40% of the screen width after removing both outer and inner side margins on
        // each side, e.g. WIDTH 1080 with margins 20 and 10 gives (1080 - 60) * 0.4 = 408.
        index_pic_width = (int) ((Variable.WIDTH-2*(outSideDistance+sideDistance))*0.4);
        // The height is truncated to an int, e.g. a width of 408 gives 244.
        index_pic_height = (int) (index_pic_width * 0.6);//默认设置成0.6高宽比
    }
}
