/*
 * Renders one community list row in an event style: a square thumbnail beside event details. The
 * constructor inflates community_view_item_3. initView adds the thumbnail, participant count,
 * time, address, price and state views to the shared holder. setData then sizes these views and
 * fills them from a CommunityDataBean. setData depends on the holder fields bound in initView and
 * on the indexpic sizes from setImageSize.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

public class CommunityItemView3 extends CommunityBaseItemView {
    public CommunityItemView3(Context mContext) {
        super(mContext);
        init();

    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_3, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        //缩放的图片
        avatar_w = (int) (Variable.WIDTH * 0.125);
        // The thumbnail is square: its side is the screen width less whatever Util.dip2px(25)
        // returns, divided by three. If that value is 75, a WIDTH of 1080 gives a 335 by 335
        // image, and the avatar is 135.
        indexpic_h = (Variable.WIDTH - Util.dip2px(25)) / 3;
        indexpic_w = indexpic_h;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isTheme) {
        super.initView(holder, view, isTheme);
        holder.view_item_content_rl_4 = (RelativeLayout) view.findViewById(R.id.view_item_content_rl_4);
        holder.view_item_4_iv = (ImageView) view.findViewById(R.id.view_item_4_iv);
        holder.view_item_4_members = (TextView) view.findViewById(R.id.view_item_4_members);
        holder.view_item_4_tv1 = (TextView) view.findViewById(R.id.view_item_4_tv1);
        holder.view_item_4_tv2 = (TextView) view.findViewById(R.id.view_item_4_tv2);
        holder.view_item_4_price = (TextView) view.findViewById(R.id.view_item_4_price);
        holder.view_item_4_state = (TextView) view.findViewById(R.id.view_item_4_state);
        // The state badge's params are sized at bind-view time: 18.5% of the screen wide and that
        // divided by 2.3 high. A WIDTH of 1080 gives 199 by 86.
        ViewGroup.LayoutParams layoutParams = holder.view_item_4_state.getLayoutParams();
        layoutParams.width = (int) (Variable.WIDTH * 0.185);
        layoutParams = holder.view_item_4_state.getLayoutParams();
        layoutParams.height = (int) (Variable.WIDTH * 0.185 / 2.3);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        super.setData(holder, bean);

        //设置各图片的长宽
        LinearLayout.LayoutParams layoutParams_1 = (LinearLayout.LayoutParams) holder.view_item_content_rl_4.getLayoutParams();
        layoutParams_1.height = indexpic_h;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.view_item_4_iv.getLayoutParams();
        layoutParams.height = indexpic_h;
        layoutParams.width = indexpic_w;
        holder.view_item_4_iv.setLayoutParams(layoutParams);
        // The participant label is 18.5% of the screen wide and that divided by 3.7 high; with
        // WIDTH 1080 that is 199 by 54.
        layoutParams = (RelativeLayout.LayoutParams) holder.view_item_4_members.getLayoutParams();
        layoutParams.width = (int) (Variable.WIDTH * 0.185);
        layoutParams.height = (int) (Variable.WIDTH * 0.185 / 3.7);
        holder.view_item_4_members.setLayoutParams(layoutParams);
        // A null index picture falls back to the themed default logo, so a reused row never keeps
        // the previous event's image.
        if (bean.getIndex_pic() == null) {
            ThemeUtil.setImageResource(mContext, holder.view_item_4_iv, R.drawable.default_logo_50);
        } else {
            CommunityStyle1Util.loadImage(mContext, bean.getIndex_pic(), holder.view_item_4_iv, indexpic_w, indexpic_h, 0);
        }
        // The forum title is shown as an outlined tag: a shape with a white fill and a border in
        // the main color, plus padding on each side.
        holder.view_item_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 1, Variable.MAIN_COLOR));
        holder.view_item_status.setPadding(Util.toDip(6), Util.toDip(2), Util.toDip(6), Util.toDip(2));
        holder.view_item_status.setText(bean.getForum_title());
        holder.view_item_status.setTextColor(Variable.MAIN_COLOR);

        // The event title, or nothing when it is empty, is put in front of the post title before
        // the text is passed on for flag markers.
        String title = TextUtils.isEmpty(bean.getAct_title()) ? "" : bean.getAct_title();
        if (holder.view_item_content != null) {
            String contentStr = title + bean.getTitle();

            // A marker flag is true only for an exact "1"; the image flag depends only on whether
            // a video image is present.
            boolean imageFlag = bean.getVideoImg() != null;
            boolean EssenceFlag = TextUtils.isEmpty(bean.getIs_essence()) ? false : TextUtils.equals("1", bean.getIs_essence());
            boolean HotFlag = TextUtils.isEmpty(bean.getIs_hot()) ? false : TextUtils.equals("1", bean.getIs_hot());
            boolean TopFlag = TextUtils.isEmpty(bean.getIs_top()) ? false : TextUtils.equals("1", bean.getIs_top());
            SpannableStringUtil.setIdentification(mContext, holder.view_item_content, contentStr, false, imageFlag, EssenceFlag, HotFlag, TopFlag);
        }
        // An empty enroll count shows 0; otherwise the raw string is put in front of the
        // participant suffix.
        holder.view_item_4_members.setText((TextUtils.isEmpty(bean.getEnroll_num()) ? 0 : bean.getEnroll_num() + "") + "人参与");

        // The start time is treated as seconds, and appending "000" turns it into milliseconds.
        // For example, "1234" becomes 1234000. A null value becomes "null000", which throws, so
        // the raw value is shown unchanged. An empty value becomes "000", which parses to 0.
        String end_time = bean.getStart_time();
        try {
            end_time = DataConvertUtil.timestampToString(Long.parseLong(end_time + "000"), "yyyy年MM月dd日 HH:mm");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.view_item_4_tv1.setText(end_time);

        holder.view_item_4_tv2.setText(TextUtils.isEmpty(bean.getAct_address()) ? "" : bean.getAct_address());
        // Charge type "1" shows the free label in the fixed color 0xfffb9941. Any other charge
        // type falls through to the per-person price logic.
        if (TextUtils.equals("1", bean.getCharge_type())) {//免费

            holder.view_item_4_price.setText(SpannableStringUtil.addColor(mContext, "免费", 0, "免费".length(), 0xfffb9941));
        } else {
            int per_capita = ConvertUtils.toInt(bean.getPer_capita(), 0);
            // A missing, unparsable or non-positive per-capita amount shows the split-after-event
            // label instead of a price.
            if (TextUtils.isEmpty(bean.getPer_capita()) || per_capita <= 0) {
                holder.view_item_4_price.setText(SpannableStringUtil.addColor(mContext, "活动后AA", 0, "活动后AA".length(), 0xfffb9941));
            } else {
                // Coloring starts at index 3, so the span covers the space, the currency sign and
                // the number. For 50 that is " ¥ 50" out of the full label.
                String price = "人均: ¥ " + per_capita;
                holder.view_item_4_price.setText(SpannableStringUtil.addColor(mContext, price, 3, price.length(), 0xfffb9941));
            }
        }

        String type = bean.getTime_status();
        holder.view_item_4_state.setText(TextUtils.isEmpty(bean.getTime_status_text()) ? "" : bean.getTime_status_text());
        // Time statuses "1" and "2" share the 0xff20b4f1 badge; every other value, including null,
        // gets the 0xffcccccc one.
        if (TextUtils.equals("1", type) || TextUtils.equals("2", type)) {
            holder.view_item_4_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(120, 0xff20b4f1, 1, 0, 0xff20b4f1));
        } else {
            holder.view_item_4_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(120, 0xffcccccc, 1, 0, 0xffcccccc));
        }
    }
}
