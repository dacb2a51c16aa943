/*
 * A list item that shows a single wide picture under a divider and can show an action button that
 * opens the share screen. init reads the "is_show_more" setting, initView uses it to show or hide
 * the button, and setData attaches the button's click handler. For news, vod and tuji items the
 * handler first checks whether the item is stored as a favorite, then builds a module-specific
 * share bundle. Other modules open the share screen with a generic bundle.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView7 extends BaseItemView{

    private boolean isFavor;
    /**
     * Path values passed to getShareBundle for vod, news and tuji items; the item's module id
     * picks which one is used.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";


    public ItemView7(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_7, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));

        placeIndexpic = R.drawable.default_logo_loading_400;
        // Holds the numeric form of the "is_show_more" setting; the default "0" keeps the button
        // hidden unless the setting is changed.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public void initView(final ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.action_more = (ImageView) convertView.findViewById(R.id.action_more);
        // Only the value 1 shows the button; any other value hides it with GONE, so it takes no
        // space in the row.
        if (showActionMore == 1) {
            setViewVisibility(holder.action_more, View.VISIBLE);
        } else {
            setViewVisibility(holder.action_more, View.GONE);
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        //有标签时标题只显示一行
        if (holder.item_tag_tv != null && !Util.isEmpty(data.getTag()) && holder.title_tv != null) {
            holder.title_tv.setMaxLines(1);
        }
        // holder.action_more is looked up in initView, so initView must have run for this holder
        // before setData, or this line fails on a null view.
        holder.action_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null)
                    return;
                final String moudleId = data.getModule_id();
                // Only news, vod and tuji items get the favorite state and a module-specific share
                // path; a null or any other module id goes to the else branch.
                if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))) {
                    // The bundle is built and the share screen opened inside this callback, so
                    // isFavor is assigned before it is read for share_collect_state below.
                    FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                        @Override
                        public void isFavorite() {
                            if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                isFavor = true;
                            } else {
                                isFavor = false;
                            }
                            // This empty Bundle is always replaced, because moudleId is known here
                            // to be exactly one of the three modules checked below.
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
                            // These values are written after getShareBundle has filled the bundle,
                            // so they overwrite any entries it set under the same keys.
                            bundle.putString("id", data.getId());
                            bundle.putString("module_id", data.getModule_id());
                            bundle.putString("come_from_list", "1");
                            if (data != null) {
                                bundle.putString("title", data.getTitle());
                                bundle.putString("pic1", data.getImgUrl());
                                // A null or empty comment count is sent as "0".
                                bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                // The share screen is keyed by the module's "ename" setting, with
                                // an empty string as the default.
                                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), bundle, null);

                            }
                        }
                    });

                } else {
                    // Other modules pass an empty path and false, and send no favorite state, id
                    // or other extras.
                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);

                }
            }
        });


    }

    public static ItemView7 getInstance(Context context) {
        return new ItemView7(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The picture spans the screen width minus the outer and inner side distances on both
        // sides; for example, a width of 1000 gives a height of (int)(1000 / 1.9) = 526.
        index_pic_width = Variable.WIDTH - ((outSideDistance + sideDistance) * 2);
        index_pic_height = (int) (index_pic_width / 1.9);
    }

}
