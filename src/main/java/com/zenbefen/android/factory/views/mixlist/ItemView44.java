/*
 * Shows the user's channel list as a paged grid with an indicator row under it. The item adds
 * three layouts: the pager layout, a divider and a transparent line. After the base binding,
 * setData loads the user channels through the FinalDb handle. It hands them, the module data, the
 * usable width and the style id to a helper that builds the pages into the ViewPager and the
 * indicator layout. With no channels, the pager is not rebuilt.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.MixCustomizationUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

@SuppressWarnings("deprecation")
public class ItemView44 extends BaseItemView {

    private ViewPager item_pagerview;
    private LinearLayout item_indicator_layout;

    public ItemView44(Context context) {
        super(context);
        init();
    }

    public static ItemView44 getInstance(Context context) {
        return new ItemView44(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_44, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));

        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        // The divider takes the app-wide divider color instead of a per-item one.
        default_line_color = Variable.DividerColor;
    }

    @Override
    public void initView(final ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        item_pagerview = (ViewPager) view.findViewById(R.id.item_pagerview);
        item_indicator_layout = (LinearLayout) view.findViewById(R.id.item_indicator_layout);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        List<ChannelItem> channels = ChannelManage.getManage(fdb).getUserChannel();
        if (channels == null || channels.size() == 0) {
            // A null or empty channel list returns early, so the pager keeps whatever it was last
            // given.
            return;
        }
        // The width passed is the screen width minus the outer and inner side gaps on both sides.
        // The style id is converted to an int for the helper.
        MixCustomizationUtil.initModulePagerGridViews(context, module_data, Variable.WIDTH- outSideDistance * 2 - sideDistance * 2, item_pagerview,
                item_indicator_layout, channels, ConvertUtils.toInt(cssid));
    }

}
