/*
 * Lays out a row of two cells, each with a picture and a title, filled from the first two children
 * of the list item. resetView sizes both pictures to half of the width left after the gaps and
 * margins. setData then loads the pictures and titles into the holder views found in initView and
 * binds a click on each cell. When indexPicRadian is non-zero, pictures go through the
 * rounded-corner loader with the placeholder.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 标题+单图+单图
 */
public class ItemView56 extends BaseItemView {

    public static ItemView56 getInstance(Context context) {
        return new ItemView56(context);
    }

    /**
     * Worked out in resetView and used by setData to size the image loads; both are zero until
     * resetView has run.
     */
    private int width, height;

    private boolean isFavor;

    public ItemView56(Context context) {
        super(context);
        init();
    }


    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_56, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        showTujiNum = 1;
        default_showTime = 1;
        commentNumDisplayMode = 1;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_line_color = "#cccccc";

        // Read once at construction; showActionMoreIcon shows the icon only when the value is 1.
        String configData = getConfigData("is_show_more", "0");
        showActionMore = getConfigNum(configData);
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);

        holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
        holder.title_tv1 = (TextView) convertView.findViewById(R.id.title_tv1);
        holder.pics_layout1 = (LinearLayout) convertView.findViewById(R.id.pics_layout1);

        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.title_tv2 = (TextView) convertView.findViewById(R.id.title_tv2);
        holder.pics_layout2 = (LinearLayout) convertView.findViewById(R.id.pics_layout2);

    }

    /**
     * This layout never shows the right mark icon.
     */
    @Override
    public boolean showRightMarkIcon() {
        return false;
    }

    @Override
    public boolean showActionMoreIcon() {
        return showActionMore == 1;
    }

    @Override
    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        final List<NewsBean> beans = this.itemBaseBean.getChild_list_datas();
        // No children hides both cells with GONE, so the row takes up no space for them.
        if (beans == null || beans.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.title_tv1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.title_tv2.setVisibility(View.GONE);
            return;
        }

        List<String> picList = beans.get(0).getChild_datas();
        // If the first child has no picture, both cells are hidden, even when a second child
        // exists.
        if (picList == null || picList.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.title_tv1.setVisibility(View.GONE);
            holder.pic_2.setVisibility(View.GONE);
            holder.title_tv2.setVisibility(View.GONE);
            return;
        }
        // Only the first URL in the child's picture list is used.
        String picUrl = picList.get(0);

        holder.pic_1.setVisibility(View.VISIBLE);
        holder.title_tv1.setVisibility(View.VISIBLE);
        if (indexPicRadian != 0) {
            ImageLoaderUtil.loadingCircleImage(context, picUrl, holder.pic_1, width, height, indexPicRadian, placeIndexpic);
        } else {
            ImageLoaderUtil.loadingImg(context, picUrl, holder.pic_1, width, height);
        }

        holder.title_tv1.setText(beans.get(0).getTitle());


        holder.pics_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the first child of the list captured when setData ran.
                itemGoto(beans.get(0));
            }
        });

        // The second cell is only filled when a second child exists. Otherwise it is hidden and
        // its click handler is cleared.
        if (beans.size() > 1) {
            List<String> picList2 = beans.get(1).getChild_datas();

            // A second child with no picture hides its image and title, with INVISIBLE to keep its
            // space. Its click handler is cleared.
            if (picList2 == null || picList2.size() == 0) {
                holder.pic_2.setVisibility(View.INVISIBLE);
                holder.title_tv2.setVisibility(View.INVISIBLE);
                holder.pics_layout2.setOnClickListener(null);
                return;
            }

            String picUrl2 = picList2.get(0);

            holder.pic_2.setVisibility(View.VISIBLE);
            holder.title_tv2.setVisibility(View.VISIBLE);
            if (indexPicRadian != 0) {
                ImageLoaderUtil.loadingCircleImage(context, picUrl2, holder.pic_2, width, height, indexPicRadian, placeIndexpic);
            } else {
                ImageLoaderUtil.loadingImg(context, picUrl2, holder.pic_2, width, height);
            }
            holder.title_tv2.setText(beans.get(1).getTitle());

            holder.pics_layout2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    itemGoto(beans.get(1));
                }
            });

        } else {
            holder.pic_2.setVisibility(View.INVISIBLE);
            holder.title_tv2.setVisibility(View.INVISIBLE);
            holder.pics_layout2.setOnClickListener(null);
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        String widthAsHeight = "";
        int paddingTemp;
        // The new bottom layout uses a 1.78 default ratio and a 3dp gap; otherwise the default is
        // an empty string and the gap is 4dp.
        if (showNewBottom) {
            widthAsHeight = "1.78";
            paddingTemp = 3;
        } else {
            paddingTemp = 4;
        }
        float whScale = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", widthAsHeight));

        // Trace: WIDTH 1080, gap 4dp = 12px at 3x density so dip2px(8) = 24, sideDistance 0,
        // outSideDistance 30 gives (1080 - 24 - 0 - 60) / 2 = 498.
        width = (Variable.WIDTH - Util.dip2px(paddingTemp * 2) - (sideDistance * 2) - (outSideDistance * 2)) / 2;

        if (whScale != 0) {
            // With 1.78, 498 / 1.78 = 279.8, truncated to 279.
            height = (int) (width / whScale);
        } else {
            // A ratio that parses to 0 falls back to 1.34, e.g. 498 / 1.34 gives 371.
            height = (int) (width / 1.34);
        }

        // Layout params are left as they are when either size works out to zero.
        if (width == 0 || height == 0) {
            return;
        }

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
        params1.rightMargin = Util.dip2px(paddingTemp);
        holder.pic_1.setLayoutParams(params1);

        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, height);
        params2.rightMargin = Util.dip2px(paddingTemp);
        holder.pic_2.setLayoutParams(params1);
    }


    /**
     * Overridden with an empty body, so the base version is skipped; cell clicks come only from
     * the listeners bound in setData.
     */
    @Override
    public void setListener(final ListViewHolder holder) {

    }
}
