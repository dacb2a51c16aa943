/*
 * Renders one community list row in a large-image style. The constructor inflates
 * community_view_item_2 into this view. initView stores the row's image frame, image and three
 * sign icons on the shared holder, and setData fills them from a CommunityDataBean. setData reads
 * both the holder fields that initView sets and the indexpic sizes that setImageSize computes, so
 * both must have run before data is bound.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

public class CommunityItemView2 extends CommunityBaseItemView {
    public CommunityItemView2(Context mContext) {
        super(mContext);
        init();
    }

    private void init() {
        // The layout is inflated without a parent, so the root element's own layout_ attributes in
        // the XML are not applied when it is added to this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_2, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        //缩放的图片
        avatar_w = (int) (Variable.WIDTH * 0.1);

        // The cover is as wide as the screen and 60% as tall; a WIDTH of 1080 gives a 1080 by 648
        // image, and the avatar is 108.
        indexpic_h = (int) (Variable.WIDTH * 0.6);
        indexpic_w = Variable.WIDTH;
    }


    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isTheme) {
        super.initView(holder, view, isTheme);
        holder.view_item_3_fl = (FrameLayout) view.findViewById(R.id.view_item_3_fl);
        holder.view_item_3_content_divider = view.findViewById(R.id.view_item_3_content_divider);
        holder.view_item_3_iv = (ImageView) view.findViewById(R.id.view_item_3_iv);
        holder.view_item_sign_img1 = (ImageView) view.findViewById(R.id.view_item_sign_img1);
        holder.view_item_sign_img2 = (ImageView) view.findViewById(R.id.view_item_sign_img2);
        holder.view_item_sign_img3 = (ImageView) view.findViewById(R.id.view_item_sign_img3);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        super.setData(holder, bean);

        //设置各图片的长宽
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.view_item_3_iv.getLayoutParams();
        layoutParams.height = indexpic_h;
        layoutParams.width = indexpic_w;
        holder.view_item_3_iv.setLayoutParams(layoutParams);
        holder.view_item_status.setTextColor(Variable.MAIN_COLOR);
        // With no index picture the whole frame is hidden; otherwise the image is loaded at the
        // computed size and both the frame and the image are made visible again.
        if (bean.getIndex_pic() == null) {
            Util.setVisibility(holder.view_item_3_fl, View.GONE);
        } else {
            CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), holder.view_item_3_iv, indexpic_w, indexpic_h, 0);
            Util.setVisibility(holder.view_item_3_iv, View.VISIBLE);
            Util.setVisibility(holder.view_item_3_fl, View.VISIBLE);
            // The picture count is parsed with ConvertUtils.toInt and a default of 0, and the
            // badge appears only for more than one picture; "3" shows "3", while "1" or an empty
            // value hides it.
            if (!TextUtils.isEmpty(bean.getPics_num())) {
                int num = ConvertUtils.toInt(bean.getPics_num(), 0);
                if (num > 1) {
                    // The badge is set VISIBLE here, so a recycled row shows it again.
                    Util.setText(holder.view_item_iv_num, num + "");
                    Util.setVisibility(holder.view_item_iv_num, View.VISIBLE);
                } else {
                    Util.setVisibility(holder.view_item_iv_num, View.GONE);
                }
            } else {
                Util.setVisibility(holder.view_item_iv_num, View.GONE);
            }
        }

        // Each sign icon shows only when its flag is exactly "1": icon 1 for is_top, icon 2 for
        // is_hot, icon 3 for is_essence. Each is set to GONE otherwise, so a reused holder drops
        // icons from the previous row.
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
