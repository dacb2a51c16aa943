/*
 * Builds a list row from the view_30 layout, then a grey divider and a transparent spacer, and
 * shows the praise count in zan_tv. The views and defaults are set up in the constructor, and
 * initView must find zan_tv before setData writes the count. setImageSize gives the index picture
 * a width tied to the screen and a height of 0.6 of that width.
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

public class ItemView30 extends BaseItemView {
    private TextView zan_tv;

    public static ItemView30 getInstance(Context context) {
        return new ItemView30(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_30, null);
        View baseLineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(contentView);
        addView(baseLineView);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_showTime=1;
        default_line_color= Variable.DividerColor;
    }

    public ItemView30(Context context) {
        super(context);
        init();
    }

    @Override
    public void initView(ListViewHolder viewHolder, View view, FinalDb fb) {
        super.initView(viewHolder, view, fb);
        // This is the only place zan_tv is set, so binding data before initView would hit a null
        // field.
        zan_tv = (TextView) view.findViewById(R.id.zan_tv);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean result) {
        super.setData(holder, result);
        // A null or empty praise number falls back to "0".
        zan_tv.setText(TextUtils.isEmpty(itemBaseBean.getPraise_num()) ? "0" : itemBaseBean.getPraise_num());
    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // Both the outer and inner side margins are taken off each side before taking 40%, e.g.
        // (1080 - 2 * (20 + 10)) * 0.4 = 408.
        index_pic_width = (int) ((Variable.WIDTH-2*(outSideDistance+sideDistance))*0.4);
        // Truncated to an int, e.g. 408 * 0.6 gives 244.
        index_pic_height = (int) (index_pic_width * 0.6);//默认设置成0.6高宽比
    }
}
