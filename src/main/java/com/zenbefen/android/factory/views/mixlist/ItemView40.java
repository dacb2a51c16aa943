/*
 * A news list row that combines a fixed-size thumbnail and a configurable "more" button with an
 * always-visible listen mark. setType runs the base logic and then, for special items whose source
 * label is on the left, shows a special icon as the left mark and hides the time. setData binds
 * through the base class, then wires the more button. For news, vod and tuji items, the button
 * looks up the favorite state in fdb through FavoriteUtil, stores it in isFavor and opens the
 * share screen with detail-path share data. For other items, it opens the share screen with a
 * plain bundle. Finally, setData picks the listen-mark icon by comparing the item id with
 * mNowNewsId. Listen-mark taps go to a static listener that all instances share.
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
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView40 extends BaseItemView {


    /**
     * These are the detail paths handed to getShareBundle for the three module ids that get a
     * favorite lookup.
     */
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    /**
     * The favorite callback writes this just before the share bundle is built; it holds the result
     * of the most recent lookup for this row.
     */
    private boolean isFavor;

    public ItemView40(Context context) {
        super(context);
        init();
    }

    /**
     * Static and public, so every ItemView40 row shares it; a forwarded listen-mark tap resets it
     * to empty.
     */
    public static String NEWS_POSITION = "";
    /**
     * Static, so one registration serves every row, and each call to setOnItemViewListener
     * replaces the previous listener.
     */
    private static onItemViewNewsListener mOnItemViewListener;

    public static void setOnItemViewListener(onItemViewNewsListener onItemViewListener) {
        mOnItemViewListener = onItemViewListener;
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The content is added before the divider line.
        View view = LayoutInflater.from(context).inflate(R.layout.view_40, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(line);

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
        // Both conditions must hold: showComment must be 1 and the source label must be on the
        // left ("1").
        return showComment == 1 && "1".equals(sourceLabelIsLeft);
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    @Override
    public void setType(ListViewHolder holder) {
        // This runs after super.setType so the left-mark choice below overrides the base result.
        super.setType(holder);
        if (holder.left_mark_icon != null) {
            String module_id = itemBaseBean.getModule_id();
            if (showLogoImage == 1) {//显示角标图标
                // For special items with the label on the left, the left mark is shown and the
                // time hidden. The right mark and the left counts are left as the base set them.
                if (module_id != null && module_id.startsWith("special") && "1".equals(sourceLabelIsLeft)) {
                    setViewVisibility(holder.left_mark_icon, View.VISIBLE);
                    ThemeUtil.setImageResource(context, holder.left_mark_icon, com.zenbefen.android.factory.compbase.R.drawable.default_list_special);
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
        if (holder.action_more != null) {
            // The click listener is attached even when the button is hidden.
            setViewVisibility(holder.action_more, showActionMoreIcon() ? View.VISIBLE : View.GONE);
            holder.action_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data == null) {
                        return;
                    }
                    final String moudleId = data.getModule_id();
                    // Only news, vod and tuji get the favorite lookup and detail paths. Any other
                    // id, including null, takes the plain share path.
                    if (moudleId != null && ("news".equals(moudleId) || "vod".equals(moudleId) || "tuji".equals(moudleId))) {

                        FavoriteUtil.isFavor(new FavoriteUtil.IsFavor() {
                            @Override
                            public void isFavorite() {
                                // The lookup is by item id and module id in the inherited fdb. Its
                                // boolean result becomes isFavor before the bundle is read.
                                if (FavoriteUtil.isFavor(fdb, data.getId(), data.getModule_id())) {
                                    isFavor = true;
                                } else {
                                    isFavor = false;
                                }

                                // The bundle starts empty and is replaced by exactly one
                                // getShareBundle result, because moudleId is one of the three ids
                                // here.
                                Bundle mBundle = new Bundle();
                                if ("news".equals(moudleId)) {
                                    mBundle = getShareBundle(data, hgOutlinknews, true);
                                }
                                if ("vod".equals(moudleId)) {
                                    mBundle = getShareBundle(data, hgOutlinkvod, true);
                                }
                                if ("tuji".equals(moudleId)) {
                                    mBundle = getShareBundle(data, hgOutlinktuji, true);
                                }

                                mBundle.putString("id", data.getId());
                                mBundle.putString("module_id", data.getModule_id());
                                mBundle.putString("come_from_list", "1");
                                if (data != null) {
                                    mBundle.putString("title", data.getTitle());
                                    mBundle.putString("pic1", data.getImgUrl());
                                    // A null or empty comment count is sent as "0".
                                    // share_collect_state is "1" for a favorite and "0" otherwise.
                                    mBundle.putString("comment_count", TextUtils.isEmpty(data.getComment_num()) ? "0" : data.getComment_num());
                                    mBundle.putString("share_collect_state", isFavor ? "1" : "0");
                                    Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), mBundle, null);
                                }
                            }
                        });
                    } else {
                        // Other modules get no detail path and a false flag, and skip the favorite
                        // lookup and extra fields.
                        Bundle mBundle = getShareBundle(data, "", false);
                        Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), mBundle, null);
                    }
                }
            });
        }

        // The listen mark is set after the more button is wired and is always visible. The
        // listening icon is used only when this item's id equals mNowNewsId.
        setViewVisibility(holder.mix_item_listen_mark, View.VISIBLE);
        if (data.getId().equals(mNowNewsId)) {
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, R.drawable.mix_item_lisenting_news);
        } else {
            ThemeUtil.setImageResource(context, holder.mix_item_listen_mark, R.drawable.mix_item_listen_news);
        }
    }

    public static ItemView40 getInstance(Context context) {
        return new ItemView40(context);
    }

    @Override
    public void setImageSize() {
        // The size is fixed through Util.toDip and does not depend on screen width.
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

    @Override
    public boolean showMixListenerMark() {
        return true;
    }

    @Override
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(holder, itemBaseBean);
        holder.mix_item_listen_mark.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap on the current item (id equal to mNowNewsId) does nothing. Any other tap
                // clears NEWS_POSITION before notifying the shared listener.
                if (itemBaseBean.getId().equals(mNowNewsId)) {
                    return;
                }
                NEWS_POSITION = "";
                mOnItemViewListener.onReadNewsClickListener(itemBaseBean);
            }
        });
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int padding_top, int padding_bottom, int padding_right, boolean isRead, int leftOffect) {
        // The caller's leftOffect is discarded and 7 is always passed instead.
        return super.createBottomTextView(params, padding_top, padding_bottom, padding_right, isRead, 7);
    }
}
