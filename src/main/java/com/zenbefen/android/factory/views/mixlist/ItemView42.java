/*
 * Shows a live-stream entry with a 1.78:1 image and the newer bottom layout. setData turns
 * live_status into two images: "1" means preview, "2" means live and "3" means review. Any other
 * value keeps the live images set before the checks. The status image is placed in
 * list_live_state. The matching title icon replaces the first two characters of a "直播  "-prefixed
 * title through an image span. The comment view is hidden, and the bottom source shows the
 * subscription name.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.CusImageSpan;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView42 extends BaseItemView {

    private ImageView list_live_state;

    public ItemView42(Context context) {
        super(context);
        init();
    }


    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_42, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
        // 1.78 is the same width-to-height ratio that setImageSize applies.
        defaultImgWidthRadio = 1.78f;

        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 14;
    }

    public static ItemView42 getInstance(Context context) {
        return new ItemView42(context);
    }

    @Override
    public void initView(final ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
        list_live_state = (ImageView) view.findViewById(R.id.list_live_state);
        // The new bottom layout is made visible once when the view is set up, which matches
        // isNewBottomLayout returning true.
        Util.setVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a 1080 width gives 1080 / 1.78 = 606.7, which is truncated to 606.
        index_pic_height = (int) (index_pic_width / 1.78);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        // Live images are the default and are overwritten only for status "1" or "3". Status "2"
        // sets them again explicitly.
        Drawable titlerawable = context.getResources().getDrawable(R.drawable.list_icon_title_live_drawable);
        ThemeUtil.setImageResource(list_live_state, R.drawable.list_icon_state_live);
        if (TextUtils.equals("1", data.getLive_status())) {
            ThemeUtil.setImageResource(list_live_state, R.drawable.list_icon_state_preview);
            titlerawable = context.getResources().getDrawable(R.drawable.list_icon_title_preview_drawable);
        } else if (TextUtils.equals("2", data.getLive_status())) {
            ThemeUtil.setImageResource(list_live_state, R.drawable.list_icon_state_live);
            titlerawable = context.getResources().getDrawable(R.drawable.list_icon_title_live_drawable);
        } else if (TextUtils.equals("3", data.getLive_status())) {
            ThemeUtil.setImageResource(list_live_state, R.drawable.list_icon_state_review);
            titlerawable = context.getResources().getDrawable(R.drawable.list_icon_title_review_drawable);
        }

        // The two leading characters are the text that the icon span covers, and the two spaces
        // keep the title clear of the icon.
        String str = "直播  " + data.getTitle();
        SpannableString spannableString = new SpannableString(str);
        // The title icon is drawn at 25 by 15 dp, from the top-left of the line.
        titlerawable.setBounds(0, 0, Util.toDip(25f), Util.toDip(15f));
        CusImageSpan imageSpan = new CusImageSpan(titlerawable);
        // The span covers indices 0 to 2, which are exactly the two-character prefix, so the icon
        // replaces those characters on screen.
        spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.title_tv.setText(spannableString);

        Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15f), Util.toDip(12f), 0);
        setViewVisibility(holder.comment_tv, View.GONE);
        // A null subscription name becomes an empty string, so a reused row does not keep an
        // earlier entry's source text.
        holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String mod_type = itemBaseBean.getModule_id();
        // The play overlay is shown only for module id "vod", the same rule as the video item.
        if (!TextUtils.isEmpty(mod_type) && mod_type.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    public boolean isNewBottomLayout() {
        return true;
    }
}
