/*
 * Shows a mixed-list item with up to three images in one row under the title, plus an optional
 * more/share button and an optional new-style bottom bar. resetView works out one image width and
 * height from the screen width, the spacings and a configured aspect ratio, and applies them to
 * the three image views. setData then loads the item's first three child image URLs at that size
 * and shows or hides each slot according to how many URLs there are. The more button builds a
 * share bundle whose outlink path depends on the item's module, then opens the share screen.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class ItemView5 extends BaseItemView {

    /**
     * Set inside the favorite callback just before the share bundle is built, and sent as
     * share_collect_state "1" or "0".
     */
    private boolean isFavor;
    /**
     * Size of each of the three images. resetView computes them and setData reads them, so both
     * stay 0 until resetView has run.
     */
    private int width, height;
    /**
     * Outlink paths passed to getShareBundle for vod, news and tuji items, in that order.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";

    public ItemView5(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_5, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // Style-specific values for the inherited settings: a #cccccc divider and no outer side or
        // top spacing.
        showTujiNum = 1;
        default_showTime = 1;
        commentNumDisplayMode = 1;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_line_color = "#cccccc";
        // The more button shows only when is_show_more is configured as 1; the default "0" hides
        // it.
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));

    }


    public static ItemView5 getInstance(Context context) {
        return new ItemView5(context);
    }


    /**
     * Calls super first so the inherited views are bound, then adds this style's three image slots
     * and their row container to the holder.
     */
    public void initView(ListViewHolder holder, View itemView, FinalDb db) {
        super.initView(holder, itemView, db);
        holder.pic_1 = (ImageView) itemView.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView) itemView.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView) itemView.findViewById(R.id.pic_3);
        holder.pics_layout = (LinearLayout) itemView.findViewById(R.id.pics_layout);
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    public void setData(final ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        List<String> image_urls = itemBaseBean.getChild_datas();

        // With no child images, all three slots are removed from layout.
        if (image_urls == null || image_urls.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.pic_3.setVisibility(View.GONE);

        } else {
            String url1 = image_urls.get(0);
            holder.pic_1.setVisibility(View.VISIBLE);
            // A non-zero indexPicRadian switches to rounded images with the placeIndexpic
            // placeholder; 0 loads plain images.
            if (indexPicRadian != 0) {
                ImageLoaderUtil.loadingCircleImage(context, url1, holder.pic_1, width, height, indexPicRadian, placeIndexpic);
            } else {
                ImageLoaderUtil.loadingImg(context, url1, holder.pic_1, width, height);
            }
            // Missing slots become INVISIBLE, not GONE, so they keep their space and the images
            // shown keep the same width and position. For example, 2 URLs load pic_1 and pic_2 and
            // leave pic_3 as an empty gap.
            if (image_urls.size() > 1) {
                String url2 = image_urls.get(1);
                holder.pic_2.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, url2, holder.pic_2, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, url2, holder.pic_2, width, height);
                }
            } else {
                holder.pic_2.setVisibility(View.INVISIBLE);
            }
            if (image_urls.size() > 2) {
                String url3 = image_urls.get(2);
                holder.pic_3.setVisibility(View.VISIBLE);
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, url3, holder.pic_3, width, height, indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, url3, holder.pic_3, width, height);
                }
            } else {
                holder.pic_3.setVisibility(View.INVISIBLE);
            }

        }
        // The more button may not be in the layout, so listener setup is skipped when it is null.
        if (holder.action_more != null) {
            setViewVisibility(holder.action_more, showActionMoreIcon() ? View.VISIBLE : View.GONE);
            holder.action_more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }
                    final String moudleId = data.getModule_id();
                    // Only news, vod and tuji items get a favorite lookup and a module-specific
                    // outlink. Every other module, including a null one, shares with
                    // getShareBundle(data, "", false).
                    if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))) {
                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {

                            @Override
                            public void isFavorite() {
                                // Favorite state is read from fdb using the item's id and module,
                                // and decides share_collect_state below.
                                if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                    isFavor = true;
                                } else {
                                    isFavor = false;
                                }
                                // The empty bundle is replaced by the bundle for the matching
                                // module. moudleId is already known to be news, vod or tuji, so
                                // exactly one branch applies.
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
                                // Id, module and list origin are added to whichever module bundle
                                // was built.
                                bundle.putString("id", data.getId());
                                bundle.putString("module_id", data.getModule_id());
                                bundle.putString("come_from_list", "1");
                                if (data != null) {
                                    bundle.putString("title", data.getTitle());
                                    bundle.putString("pic1", data.getImgUrl());
                                    // An empty comment count is sent as "0".
                                    bundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    bundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    // The share screen gets the module's "ename" from module_data,
                                    // or "" when it is absent.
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

        // The new bottom layout shows all three image slots only when all three have images; any
        // slot hidden above stays hidden. The old source, comment and bottom views are swapped
        // for the new bottom bar.
        if (showNewBottom) {
            if (image_urls != null && image_urls.size() > 2) {
                holder.pic_1.setVisibility(View.VISIBLE);
                holder.pic_2.setVisibility(View.VISIBLE);
                holder.pic_3.setVisibility(View.VISIBLE);
            }
            // In the new layout the title gets 14dp side padding and 9dp bottom padding, and the
            // image row's own padding is cleared.
            holder.title_tv.setPadding(Util.toDip(14), 0, Util.toDip(14), Util.toDip(9));
            ((ViewGroup) holder.pic_1.getParent()).setPadding(0, 0, 0, 0);
            setViewVisibility(holder.list_item_bottom_layout,View.GONE);
            setViewVisibility(holder.list_item_new_bottom_layout,View.VISIBLE);
            setViewVisibility(holder.comment_tv,View.GONE);
            Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15), Util.toDip(12), 0);
            // A null subscribe name shows as empty text, not "null".
            holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
            // The image-count badge shows only with more than three images. For example, 5 URLs
            // show "5图" while only the first three images are displayed.
            if (image_urls == null || image_urls.size() <= 3) {
                holder.tuji_num.setVisibility(View.GONE);
            } else {
                holder.tuji_num.setPadding(Util.toDip(5),Util.toDip(3),Util.toDip(5),Util.toDip(3));
                Util.updateCompoundDrawables(R.drawable.list_image_num, holder.tuji_num, Util.toDip(12), Util.toDip(12), 0);
                holder.tuji_num.setVisibility(View.VISIBLE);
                holder.tuji_num.setText(image_urls.size() + "图");
                holder.tuji_num.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3),ColorUtil.getColor("#88000000")));
            }

        } else {
            // Both bottom layouts are set on every call, so the result does not depend on the
            // views' earlier state.
            Util.setVisibility(holder.list_item_bottom_layout, View.VISIBLE);
            Util.setVisibility(holder.list_item_new_bottom_layout, View.GONE);
        }

    }


    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        // Gap between images: 3dp in the new layout, 4dp otherwise.
        int divider = showNewBottom ? 3 : 4;

        // The new layout falls back to a 1.78 width/height ratio when imageHeightAsWidthRatio is
        // not configured; the old layout has no default here.
        float whRatio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", showNewBottom ? "1.78" : ""));
        // Screen width minus two gaps and both inner and outer side spacings, split into three.
        // For example, WIDTH 1080, 4dp gaps at density 3 (24px total), sideDistance 30 and
        // outSideDistance 0 give (1080-24-60)/3 = 332. With a ratio of 0, height is 332/1.34 =
        // 247.
        width = (Variable.WIDTH - Util.dip2px(divider * 2) - sideDistance * 2 - outSideDistance * 2) / 3;
        if (whRatio != 0.0f) {
            height = (int) (width / whRatio);
        } else {
            height = (int) (width / 1.34);
        }
        // Layout params are applied only when both sizes are non-zero.
        if (width != 0 && height != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.rightMargin = Util.dip2px(divider);
            // pic_1 and pic_2 get the params carrying the right-margin gap.
            holder.pic_1.setLayoutParams(params);
            new LinearLayout.LayoutParams(width, height).rightMargin = Util.dip2px(divider);
            holder.pic_2.setLayoutParams(params);
            // pic_3 gets fresh params with no right margin, so the row has no trailing gap.
            params = new LinearLayout.LayoutParams(width, height);
            holder.pic_3.setLayoutParams(params);
        }
    }

    @Override
    public boolean showRightMarkIcon() {
        return false;
    }

}
