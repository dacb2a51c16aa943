/*
 * A news list row with a fixed-size thumbnail, a divider and a transparent spacer line. It
 * overrides the base visibility predicates: left mark, left comment count and left click count
 * depend on config flags, and right-side counts are always hidden. setData binds through the base
 * class, then updateData adjusts the left mark for special items. setData also wires the "more"
 * button. For news, vod and tuji items, the button runs a favorite check and opens the share
 * screen with a detail path, item fields and the favorite state. For other items, it opens the
 * share screen with a plain share bundle.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView39 extends BaseItemView {


    /**
     * These are the detail paths handed to getShareBundle, one for each of the three module ids
     * that get a favorite check.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

    public ItemView39(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_39, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        View line2 = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);
        addView(view);
        addView(line);
        addView(line2);
        default_line_color = Variable.DividerColor;
        // The config value defaults to "0", so the more button stays hidden unless is_show_more is
        // configured to become 1.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public void initView(ListViewHolder holder, View view, FinalDb fdb) {
        super.initView(holder, view, fdb);
    }

    @Override
    public boolean showLeftMarkIcon() {
        return showLogoImage == 1;
    }

    @Override
    public boolean showLeftCommentNum() {
        // Both conditions must hold. For example, showComment 1 with sourceLabelIsLeft "0" yields
        // false.
        return showComment == 1 && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showLeftClickNum() {
        return showClick == 1;
    }

    @Override
    public boolean showRightClickNum() {
        // Right-side counts never appear in this style, whatever the config says.
        return false;
    }

    @Override
    public boolean showRightCommentNum() {
        return false;
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        // updateData runs after super.setData, so its visibility choices for the marks, time and
        // left counts win over whatever the base bind set.
        updateData(holder);
        if (holder.action_more != null) {
            // The click listener is attached even when the button is hidden.
            setViewVisibility(holder.action_more, showActionMoreIcon() ? View.VISIBLE : View.GONE);
            holder.action_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }
                    final String moduleId = data.getModule_id();
                    // Only these three module ids get the favorite check and a detail path. Any
                    // other id, including null, takes the plain share path below.
                    if (moduleId != null && ("news".equals(moduleId) || "vod".equals(moduleId) || "tuji".equals(moduleId))) {
                        // The bundle is built inside the callback, so the inherited isFavor is
                        // read only when checkFavorite invokes it.
                        checkFavorite(data, new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                // The bundle starts empty and is replaced by exactly one
                                // getShareBundle result, because moduleId is one of the three ids
                                // here.
                                Bundle mBundle = new Bundle();
                                if ("news".equals(moduleId)) {
                                    mBundle = getShareBundle(data, hgOutlinknews, true);
                                }
                                if ("vod".equals(moduleId)) {
                                    mBundle = getShareBundle(data, hgOutlinkvod, true);
                                }
                                if ("tuji".equals(moduleId)) {
                                    mBundle = getShareBundle(data, hgOutlinktuji, true);
                                }

                                mBundle.putString("id", data.getId());
                                mBundle.putString("module_id", data.getModule_id());
                                mBundle.putString("come_from_list", "1");
                                if (data != null) {
                                    mBundle.putString("title", data.getTitle());
                                    mBundle.putString("pic1", data.getImgUrl());
                                    // A null or empty comment count is sent as "0".
                                    mBundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    mBundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    mBundle.putBoolean("showTitle", true);
                                    mBundle.putBoolean("showFavor", true);
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), mBundle, null);
                                }
                                return false;
                            }
                        });

                    } else {
                        // Other modules get no detail path and a false flag, and skip the favorite
                        // check and extra fields.
                        Bundle mBundle = getShareBundle(data, "", false);
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), mBundle, null);
                    }
                }
            });
        }

    }


    public static ItemView39 getInstance(Context context) {
        return new ItemView39(context);
    }

    @Override
    public void setImageSize() {
        // The size is fixed through Util.toDip and does not depend on screen width, unlike the
        // width-based rows.
        index_pic_width = Util.toDip(87);
        index_pic_height = Util.toDip(69);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        // The sizes from setImageSize are copied onto the image container. The cast assumes a
        // RelativeLayout parent.
        if (holder.index_layout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }


    /**
     * Nothing changes when the holder has no left mark. With logo display off, or for any
     * non-special item, only the left mark is hidden and the other views keep their base-class
     * state.
     */
    private void updateData(ListViewHolder holder) {
        if (holder.left_mark_icon != null) {
            // The match is a prefix check, so a module id "special" matches and "news" does not.
            String module_id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {//显示角标图标
                // When a special-topic item has its source label on the left, the left mark
                // replaces the time, and in this style it also replaces the left click and comment
                // counts.
                if (module_id != null && module_id.startsWith("special") && "1".equals(sourceLabelIsLeft)) {
                    // The right-side mark is hidden so the special icon appears once, on the left.
                    setViewVisibility(holder.mark_icon, View.GONE);
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.left_mark_icon, com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
                    setViewVisibility(holder.time_tv, View.GONE);
                    //角标图标显示在左边时，左边的评论按钮和点击按钮不显示
                    setViewVisibility(holder.left_click_num_tv, View.GONE);
                    setViewVisibility(holder.left_comment_num_tv, View.GONE);
                } else {
                    setViewVisibility(holder.left_mark_icon, View.GONE);
                }
            } else {
                setViewVisibility(holder.left_mark_icon, View.GONE);
            }
        }
    }
}
