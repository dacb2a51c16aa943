/*
 * Shows a curtain-style banner item: a wide image between two side padding views, with a title and
 * a bottom area in the content color. resetView does not call the base resetView. Instead it works
 * out the outer and inner spacings from configuration, styles the content view, its divider lines
 * and the title, and sizes the image from the screen width and an aspect ratio. setData either
 * puts a transparent drawable in the image for the curtain item, or loads the item's picture into
 * the same view at the computed size. Taps on the image are passed to setListener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

//帘幕banner样式
public class ItemView50 extends BaseItemView {
    /**
     * Found once in init from view_50 and kept on this instance, not on the holder, so each
     * ItemView50 owns its own image and padding views.
     */
    private LinearLayout sunroof_layout, sunroof_bottom_layout;
    private View padding_left, padding_right;
    private ImageView sunroof_view;
    private TextView ad_tv;

    public static ItemView50 getInstance(Context context) {
        return new ItemView50(context);
    }

    public ItemView50(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_50, null);
        addView(view);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // Width/height ratio that resetView uses when no configured ratio gives a height.
        defaultImgWidthRadio = 1.42f;
        sunroof_layout = view.findViewById(R.id.sunroof_layout);
        padding_left = view.findViewById(R.id.padding_left);
        padding_right = view.findViewById(R.id.padding_right);
        sunroof_view = view.findViewById(R.id.sunroof_view);
        ad_tv = view.findViewById(R.id.ad_tv);
        // The ad label takes colorScheme once, at construction.
        ad_tv.setTextColor(colorScheme);
        sunroof_bottom_layout = view.findViewById(R.id.sunroof_bottom_layout);
    }

    /**
     * Gives callers the banner image view held by this instance.
     */
    public View getSunroof_view() {
        return sunroof_view;
    }

    @Override
    public void initView(final ListViewHolder holder, View itemView, FinalDb db) {
        super.initView(holder, itemView, db);
        // A tap on the banner image calls setListener with the holder bound here.
        sunroof_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                setListener(holder);
            }
        });

    }

    @Override
    public void resetView(final ListViewHolder holder, BaseItemView itemView) {
        // Child 0 is the content view. Child 1, when present, is the bottom line, and child 2 is
        // the top line only when there are exactly three children.
        int size = itemView.getChildCount();
        if (size > 0) {
            View content = itemView.getChildAt(0);
            // Each spacing comes from its own config key, or from the attrs key or the style
            // default, and is then converted with parseSize320.
            outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", default_out_sideDiatance + "")));
            outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", default_out_topDiatance + "")));
            sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
            topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));
            // The content fills its parent (-1 is MATCH_PARENT), with outer side and top margins
            // and no bottom margin.
            FrameLayout.LayoutParams contentparms = new FrameLayout.LayoutParams(-1, -1);
            contentparms.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
            content.setLayoutParams(contentparms);

            if (size > 1) {
                holder.bottom_line = itemView.getChildAt(1);
                if (size == 3) {
                    holder.top_line = itemView.getChildAt(2);
                }
                if (holder.bottom_line != null) {
                    FrameLayout.LayoutParams lineparams;
                    String lineColor = getConfigData("contentLineColor", "");
                    // Items that touch (outTopDistance 0) show the bottom line in the configured
                    // color, fall back to default_line_color, and hide it only if both are empty
                    // or "none". Items separated by a gap show it only with a configured color.
                    if (outTopDistance == 0) {
                        if (TextUtils.isEmpty(lineColor) || "none".equals(lineColor)) {
                            if (TextUtils.isEmpty(default_line_color)) {
                                setViewVisibility(holder.bottom_line,View.GONE);
                            } else {
                                setViewVisibility(holder.bottom_line,View.VISIBLE);
                                lineColor = default_line_color;
                                holder.bottom_line.setBackgroundColor(Color.parseColor(lineColor));
                            }
                        } else {
                            setViewVisibility(holder.bottom_line,View.VISIBLE);
                            holder.bottom_line.setBackgroundColor(Color.parseColor(lineColor));
                        }
                    } else {
                        if (TextUtils.isEmpty(lineColor) | "none".equals(lineColor)) {
                            setViewVisibility(holder.bottom_line,View.GONE);
                        } else {
                            setViewVisibility(holder.bottom_line,View.VISIBLE);
                            holder.bottom_line.setBackgroundColor(Color.parseColor(lineColor));
                        }

                    }
                    // The line is always 1px high. With gaps it spans the card (WIDTH -
                    // 2*outSideDistance). Without gaps it is also inset by sideDistance. For
                    // example, WIDTH 1080, outSideDistance 20 and sideDistance 30 give 1040 with
                    // 20px margins, or 980 with 50px margins.
                    lineparams
                            = (FrameLayout.LayoutParams) holder.bottom_line.getLayoutParams();
                    if (lineparams != null) {
                        lineparams.height = 1;
                        if (outTopDistance > 0) {
                            lineparams.width = Variable.WIDTH - outSideDistance * 2;
                            lineparams.setMargins(outSideDistance, 0, outSideDistance, 0);
                        } else {
                            lineparams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                            lineparams
                                    .setMargins(sideDistance + outSideDistance, 0,
                                            sideDistance + outSideDistance, 0);
                        }
                        lineparams.gravity = Gravity.BOTTOM;
                        holder.bottom_line.setLayoutParams(lineparams);
                    }
                }
                // The top line appears only when contentTopLineColor is configured. With gaps it
                // is pushed down by outTopDistance to sit on the card's top edge.
                if (holder.top_line != null) {
                    String lineColor = getConfigData("contentTopLineColor", "");
                    if (TextUtils.isEmpty(lineColor) || "none".equals(lineColor)) {
                        setViewVisibility(holder.top_line,View.GONE);

                    } else {
                        holder.top_line.setBackgroundColor(ConfigureUtils.parseColor(lineColor));
                        setViewVisibility(holder.top_line,View.VISIBLE);
                        FrameLayout.LayoutParams lineparams
                                = (FrameLayout.LayoutParams) holder.top_line.getLayoutParams();
                        if (lineparams != null) {
                            lineparams.height = 1;
                            if (outTopDistance > 0) {
                                lineparams.width = Variable.WIDTH - outSideDistance * 2;

                                lineparams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
                            } else {
                                lineparams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                                lineparams
                                        .setMargins(sideDistance + outSideDistance, 0,
                                                sideDistance + outSideDistance, 0);
                            }
                            lineparams.gravity = Gravity.TOP;
                            holder.top_line.setLayoutParams(lineparams);

                        }
                    }
                }
            }
            // The content view's background and padding are cleared, so the side spacing comes
            // from the title padding, the padding views and the bottom layout instead.
            setViewBackground(content, 0);
            content.setPadding(0, 0, 0, 0);
        }
        if (holder.title_tv != null) {
            // Title color, size, line spacing and line count come from config keys, with attrs
            // keys as fallback.
            title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
            initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""),
                    title_color, getConfigData("titleLineDistance",
                            "attrs/titleTextLeading",
                            ""),
                    getConfigData("titleLineNum",
                            "attrs/titleLines",
                            ""));
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && holder.title_tv.getMaxLines() >= 2) {
                holder.title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            holder.title_tv.setEllipsize(TextUtils.TruncateAt.END);
            // The title takes the inner spacing on its sides and top, a fixed 10dp below, and the
            // content color as background.
            holder.title_tv.setPadding(sideDistance, topDistance, sideDistance, SizeUtils.dp2px(10));
            holder.title_tv.setBackgroundColor(contentColor);
        }
        // The side padding views are sideDistance wide and painted in the content color, so the
        // image sits inset inside the colored card.
        if (padding_left != null) {
            padding_left.setBackgroundColor(contentColor);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) padding_left.getLayoutParams();
            params.width = sideDistance;
            padding_left.setLayoutParams(params);
        }
        if (padding_right != null) {
            padding_right.setBackgroundColor(contentColor);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) padding_right.getLayoutParams();
            params.width = sideDistance;
            padding_right.setLayoutParams(params);
        }
        if (sunroof_bottom_layout != null) {
            // Below the bottom area, topDistance padding is added only in the old layout; the new
            // bottom layout gets 0.
            if (showNewBottom) {
                sunroof_bottom_layout.setPadding(sideDistance, SizeUtils.dp2px(10), sideDistance, 0);

            } else {
                sunroof_bottom_layout.setPadding(sideDistance, SizeUtils.dp2px(10), sideDistance, topDistance);
            }
            sunroof_bottom_layout.setBackgroundColor(contentColor);
        }
        if (sunroof_view != null) {
            String configData = getConfigData("imageHeightAsWidthRatio", "");
            // For example, WIDTH 1080, sideDistance 30 and outSideDistance 0 give 1020. With no
            // configured ratio, the height is 1020/1.42 = 718. The fallback applies only while
            // index_pic_height is still 0, so a height set earlier is kept.
            index_pic_width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
            if (!TextUtils.isEmpty(configData)) {
                index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(configData));
            }
            if (index_pic_height == 0) {
                index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
            }
            // Requires the image's parent in view_50 to be a LinearLayout, otherwise the cast
            // fails.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sunroof_view.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            sunroof_view.setLayoutParams(params);


        }
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean bean) {
        super.setData(holder, bean);
        // Only NewsBean items change the image. For any other bean, the image is left as it was.
        if (bean instanceof NewsBean) {
            NewsBean newsBean = (NewsBean) bean;
            if (newsBean.isIs_sunroof()) {
                //顶部的帘幕
                sunroof_view.setScaleType(ImageView.ScaleType.FIT_XY);
                ThemeUtil.setImageResource(sunroof_view, R.drawable.mix_transparent);
            } else {
                //底部的轮播背景图
                sunroof_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Loaded at the width and height computed in resetView.
                ImageLoaderUtil.loadingImg(context, newsBean.getImgUrl(), sunroof_view, index_pic_width, index_pic_height);
            }
        }
    }
}
