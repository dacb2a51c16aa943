/*
 * Builds a list row from the view_10 layout and a divider line, changing base-class behaviour in a
 * few places: a left mark icon for "special" items, a "more" button that opens a share screen, and
 * a switch between the old and the new bottom layout. Clicking "more" on a news, vod or tuji item
 * first checks favourite state through FavoriteUtil. It then fills a share bundle with that
 * module's detail path and item fields. Any other module goes straight to a plain share bundle.
 * setImageSize fixes the picture at 87x69 dp, and resetView applies that size to index_layout.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView10 extends BaseItemView {

    /**
     * Detail paths handed to getShareBundle for the vod, news and tuji modules in the "more" click
     * handler.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji ="tuji/PhotosDetail";
    /**
     * Written by the favourite callback and read right after it to fill share_collect_state, so
     * each click overwrites the previous value.
     */
    private boolean isFavor;

    public ItemView10(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_10, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        default_line_color = Variable.DividerColor;

        // The config key "is_show_more" falls back to the string "0", and showActionMoreIcon shows
        // the icon only when the parsed value is 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    @Override
    public boolean showLeftMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showLeftCommentNum() {
        // Both conditions are needed: comments must be enabled and the source label must sit on
        // the left ("1").
        return showComment == 1 && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    @Override
    public void setType(final ListViewHolder holder){
        super.setType(holder);
        // Only touch the icon when the holder's layout has one; every branch either shows it or
        // hides it.
        if (holder.left_mark_icon != null) {
            String module_id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {
                // Example: module_id "special_x" with sourceLabelIsLeft "1" shows the special
                // drawable and hides the time text, while "news" or a right-side label hides the
                // icon.
                if (module_id != null && module_id.startsWith("special") && "1".equals(sourceLabelIsLeft)) {
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.left_mark_icon,
                            com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                    setViewVisibility(holder.time_tv, View.GONE);
                } else {
                    setViewVisibility(holder.left_mark_icon, View.GONE);
                }
            } else {
                setViewVisibility(holder.left_mark_icon, View.GONE);
            }
        }
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);

        // Visibility is set on every bind, and a new listener that captures this item's data
        // replaces any earlier one.
        if(holder.action_more != null){
           setViewVisibility(holder.action_more, showActionMoreIcon() ? View.VISIBLE : View.GONE);

           holder.action_more.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if (data == null) {
                       return;
                   }
                   final String moudleId = data.getModule_id();
                   // Only these three module ids take the favourite-check path; a null or any
                   // other module id falls to the plain share call below, with an empty path and
                   // false.
                   if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId)||"tuji".equals(moudleId))) {
                       // The favourite lookup and the bundle building both happen inside this
                       // callback, so the share screen opens only once the callback runs.
                       FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                           @Override
                           public void isFavorite() {
                               if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                   isFavor = true;
                               } else {
                                   isFavor = false;
                               }
                               // The outer check guarantees one of the three ids, so this empty
                               // Bundle is always replaced by a getShareBundle result.
                               Bundle bundle = new Bundle();
                               if ("news".equals(moudleId)) {
                                   bundle = getShareBundle(data, hgOutlinknews, true);
                               }
                               if ("vod".equals(moudleId)) {
                                   bundle = getShareBundle(data, hgOutlinkvod, true);
                               }
                               if ("tuji".equals(moudleId)) {
                                   bundle = getShareBundle(data, hgOutlinktuji, true);
                               }
                               bundle.putString("id", data.getId());
                               bundle.putString("module_id", data.getModule_id());
                               bundle.putString("come_from_list", "1");

                               if (data != null) {
                                   bundle.putString("title", data.getTitle());
                                   bundle.putString("pic1", data.getImgUrl());
                                   // TextUtils.isEmpty treats null and "" alike, so a missing
                                   // count is sent as "0".
                                   bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                   bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                   // The share target is named by the module's "ename" value,
                                   // which defaults to "".
                                   Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);
                               }
                           }
                       });
                   } else {
                       Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
                   }
               }
           });
        }

        // New bottom layout: pad the title 14 dp left and 4 dp right, hide the brief, old bottom
        // and comment text, show the new bar with a 15x12 dp comment icon, and show the subscribe
        // name as source.
        if(showNewBottom){
            holder.title_tv.setPadding(Util.toDip(14),0,Util.toDip(4),0);
            setViewVisibility(holder.brief_tv,View.GONE);
            setViewVisibility(holder.list_item_bottom_layout,View.GONE);
            setViewVisibility(holder.list_item_new_bottom_layout,View.VISIBLE);
            setViewVisibility(holder.comment_tv,View.GONE);
            Util.setCompoundDrawables(holder.comment_num_tv,Util.toDip(15),Util.toDip(12),0);
            Util.setTextView(holder.list_item_bottom_source,data.getSubscribe_name());
        }else{
            // The old layout must be restored explicitly, because the new-layout branch hides it.
            Util.setVisibility(holder.list_item_bottom_layout,View.VISIBLE);
            Util.setVisibility(holder.list_item_new_bottom_layout,View.GONE);
        }
    }
    public static ItemView10 getInstance(Context context) {
        return new ItemView10(context);
    }

    @Override
    public void setImageSize() {
        // Fixed thumbnail size of 87x69 dp, which resetView copies into index_layout.
        this.index_pic_width = Util.toDip(87);
        this.index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);

        if(holder.index_layout != null){
            // The cast requires index_layout to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams mIndexLayoutParams = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            mIndexLayoutParams.width = index_pic_width;
            mIndexLayoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(mIndexLayoutParams);
        }
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams lp, int padding, int textSize, int textColor, boolean is_new_label, int color) {
        // Every argument is forwarded unchanged except color, which is always replaced by 7.
        return super.createBottomTextView(lp, padding, textSize, textColor, is_new_label, 7);
    }
}
