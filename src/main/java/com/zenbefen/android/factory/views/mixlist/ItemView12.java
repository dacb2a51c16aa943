/*
 * Builds a full-width picture row from view_12 plus two divider lines, with a white title, zero
 * side and top distances and a large loading placeholder. It overrides the base class so items
 * never count as read and the listener text-colour change does nothing. Dates are formatted as
 * yyyy/MM/dd, and the picture height is its width divided by 1.9. setData shows the play icon for
 * video items.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

public class ItemView12 extends BaseItemView {
    private ImageView mIvPlay;

    public ItemView12(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_12, null,false);
        // Kept so setData can toggle the play icon on each bind.
        mIvPlay = (ImageView) contentView.findViewById(R.id.play_img);
        addView(contentView);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_title_color = "#fffFFF";
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    /**
     * 判断是否已读
     */
    @Override
    protected boolean isReaded() {
        // Always false, so this row never gets read-state styling.
        return false;
    }
    @Override
    public void changeTextColorOfListener(TextView textView, int type) {

    }
    @Override
     protected String getFormatTime(String time) {
        // Dates that fail number parsing are shown as the raw string instead of crashing the bind.
        try{
            return DataConvertUtil.formatTime(time, "yyyy/MM/dd");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return time;
        }
     }
    public static ItemView12 getInstance(Context context) {
        return new ItemView12(context);
    }
    @Override
    public void setImageSize() {
        super.setImageSize();
        // Example: WIDTH 1080, outSideDistance 10, sideDistance 0 gives width 1060 and height
        // (int)(1060 / 1.9) = 557.
        this.index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        this.index_pic_height = (int) (index_pic_width / 1.9);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        if (mIvPlay != null) {
            // Shown for the vod module or for any item flagged with content video "1";
            // TextUtils.equals accepts a null module id.
            boolean isVodData = TextUtils.equals("vod", data.getModule_id()) || TextUtils.equals(data.getIs_have_content_video(), "1");
            mIvPlay.setVisibility(isVodData ? View.VISIBLE : View.GONE);
        }
    }
    }
