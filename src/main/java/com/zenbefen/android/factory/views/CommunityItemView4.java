/*
 * Renders one community list row with a full-width cover, an event state badge and sign icons. The
 * constructor inflates community_view_item_4. initView binds the layout's views onto the shared
 * holder, and setData sizes and fills them from a CommunityDataBean. setData needs the indexpic
 * sizes from setImageSize and the holder fields bound in initView.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 风格4
 */

public class CommunityItemView4 extends CommunityBaseItemView {
    public CommunityItemView4(Context mContext) {
        super(mContext);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_4, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        // The cover spans the screen and is 60% as tall; with WIDTH 1080 it is 1080 by 648. This
        // style sets no avatar size of its own.
        indexpic_h = (int) (Variable.WIDTH * 0.6);
        indexpic_w = Variable.WIDTH;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isTheme) {
        super.initView(holder, view, isTheme);

        // These lookups run after super.initView, so this layout's views are what the holder
        // finally holds for every field assigned here.
        holder.view_item_layout = (LinearLayout) view.findViewById(R.id.view_item_layout);
        holder.view_item_5_fl = (RelativeLayout) view.findViewById(R.id.view_item_5_fl);
        holder.view_item_5_iv = (ImageView) view.findViewById(R.id.view_item_5_iv);
        holder.view_item_status = (TextView) view.findViewById(R.id.view_item_status);
        holder.view_item_5_members = (TextView) view.findViewById(R.id.view_item_5_members);
        holder.view_item_5_state = (TextView) view.findViewById(R.id.view_item_5_state);
        holder.view_item_content = (TextView) view.findViewById(R.id.view_item_content);
        holder.view_item_bottom_line = view.findViewById(R.id.view_item_bottom_line);
        holder.view_item_sign_ll = (LinearLayout) view.findViewById(R.id.view_item_sign_ll);
        // Outside theme mode the sign row is pinned to the parent's left edge. In theme mode it
        // keeps the placement given in the XML.
        if (!isTheme) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.view_item_sign_ll.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        holder.view_item_sign_img1 = (ImageView) view.findViewById(R.id.view_item_sign_img1);
        holder.view_item_sign_img2 = (ImageView) view.findViewById(R.id.view_item_sign_img2);
        holder.view_item_sign_img3 = (ImageView) view.findViewById(R.id.view_item_sign_img3);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        super.setData(holder, bean);

        // The container gets the cover height so the image, sized on the next lines, fits it
        // exactly on every bind.
        LinearLayout.LayoutParams layoutParams_5 = (LinearLayout.LayoutParams) holder.view_item_5_fl.getLayoutParams();
        layoutParams_5.height = indexpic_h;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.view_item_5_iv.getLayoutParams();
        layoutParams.height = indexpic_h;
        layoutParams.width = indexpic_w;
        holder.view_item_5_iv.setLayoutParams(layoutParams);
        // A null index picture shows the themed default logo instead of a loaded image, which also
        // clears any image left from an earlier row.
        if (bean.getIndex_pic() == null) {
            ThemeUtil.setImageResource(mContext, holder.view_item_5_iv, R.drawable.default_logo_50);
        } else {
            CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), holder.view_item_5_iv, indexpic_w, indexpic_h, 0);
        }
        holder.view_item_status.setText(bean.getForum_title());
        // An empty enroll count shows 0; otherwise the string is used as-is before the participant
        // suffix.
        holder.view_item_5_members.setText((TextUtils.isEmpty(bean.getEnroll_num()) ? 0 : bean.getEnroll_num() + "") + "人参与");

        String title = TextUtils.isEmpty(bean.getAct_title()) ? "" : bean.getAct_title();
        // The title is set as plain text here, with the event title, or nothing, put in front. It
        // is guarded because the holder field can be null.
        if (holder.view_item_content != null) {
            String contentStr = title + bean.getTitle();
            holder.view_item_content.setText(contentStr);
        }

        String type = bean.getTime_status();
        holder.view_item_5_state.setText(TextUtils.isEmpty(bean.getTime_status_text()) ? "" : bean.getTime_status_text());
        // The state badge background follows the time status: "1" gets state_2, "2" gets state_1,
        // and any other value, including null, gets state_0.
        if (TextUtils.equals("1", type)) {
            holder.view_item_5_state.setBackgroundResource(R.drawable.community_view_item_state_2);
        } else if (TextUtils.equals("2", type)) {
            holder.view_item_5_state.setBackgroundResource(R.drawable.community_view_item_state_1);
        } else {
            holder.view_item_5_state.setBackgroundResource(R.drawable.community_view_item_state_0);
        }

        // Each sign icon shows only for a flag of exactly "1": icon 1 for is_top, icon 2 for
        // is_hot, icon 3 for is_essence. Each is hidden otherwise, so reused holders reset.
        if (!TextUtils.isEmpty(bean.getIs_top()) && TextUtils.equals("1", bean.getIs_top())) {
            Util.setVisibility(holder.view_item_sign_img1, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_sign_img1, View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getIs_hot()) && TextUtils.equals("1", bean.getIs_hot())) {
            Util.setVisibility(holder.view_item_sign_img2, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_sign_img2, View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getIs_essence()) && TextUtils.equals("1", bean.getIs_essence())) {
            Util.setVisibility(holder.view_item_sign_img3, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_sign_img3, View.GONE);
        }

    }
}
