/*
 * Shows a list item with a wide picture and decides where its ad mark appears. resetView reads the
 * "picAdPosition" config. A value above zero turns off the bottom ad-mark text reported by
 * showAdMarkTv and makes setData put the mark on the picture through showIndexPicAd for ad items.
 * Zero or less keeps the bottom mark. Times are formatted as year/month/day.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

public class ItemView16 extends BaseItemView {
    /**
     * Stays true until resetView reads a position above zero.
     */
    private boolean showBottomAdMark = true; // 是否显示广告标识
    private int picAdPosition = -1; // 广告位置

    public ItemView16(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_16, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_showTime = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView16 getInstance(Context context) {
        return new ItemView16(context);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        // Only ad items get the picture mark, and only when the bottom mark is off, so the mark is
        // not shown in both places.
        if (itemBaseBean.isAd() && !showBottomAdMark) {
            showIndexPicAd(holder, picAdPosition, itemBaseBean);
        }
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Example: a width of 1000 gives a height of (int)(1000 / 1.786) = 559.
        index_pic_height = (int) (index_pic_width / 1.786);
    }

    @Override
    protected String getFormatTime(String time) {
        try {
            // On NumberFormatException the unformatted time is returned.
            return DataConvertUtil.formatTime(time, "yyyy/MM/dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return time;
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView bivAttribute) {
        super.resetView(holder, bivAttribute);

        picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
        // The -1 default and any zero or negative value keep the bottom mark; a value such as 2
        // turns it off and moves the mark onto the picture.
        showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0; // 未配置图片广告位置时显示底部广告标识
    }

    @Override
    public boolean showAdMarkTv() {
        return showBottomAdMark;
    }
}
