/*
 * Renders a mixed-list item as a full-width picture inside img_layout with a shade overlay, a
 * title that defaults to white, a date and a line_view separator, followed by two divider layouts.
 * The constructor inflates the layouts and sets default spacing and colors. initView then looks up
 * the picture container, the shade and the line, so setImageSize, resetView and the color methods
 * depend on initView having run first. A click darkens the time text and the line. isReaded
 * reports every item as unread, so unread coloring uses title_color for both the text and the
 * line.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import net.tsz.afinal.db.FinalDb;

public class ItemView14 extends BaseItemView {
    /**
     * Picture container resized by setImageSize; it stays null until initView runs.
     */
    private RelativeLayout img_layout;
    private ImageView img_shade;
    private View line_view;

    public ItemView14(Context context) {
        super(context);

        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The item body goes first, then the grey divider and a transparent spacer, so the
        // children stack in this order.
        addView(LayoutInflater.from(context).inflate(R.layout.view_14, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_showTime = 1;
        default_title_color = "#ffffff";
        // Zero side and top distances let the picture span the width between the outside margins
        // only.
        default_sideDistance = 0;
        default_topDistance = 0;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);

        img_layout = convertView.findViewById(R.id.index_img_layout);
        img_shade = convertView.findViewById(R.id.index_img_shade);
        line_view = convertView.findViewById(R.id.line_view);
    }

    public static ItemView14 getInstance(Context context) {
        return new ItemView14(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Worked example: with Variable.WIDTH 1080, outSideDistance 10 and sideDistance 0, the
        // width is 1080 - 20 = 1060 and the height is (int)(1060 / 1.9) = 557.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width / 1.9);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(index_pic_width, index_pic_height);
        // Only the container gets the new size; its children follow its layout.
        img_layout.setLayoutParams(lp);
    }

    @Override
    protected String getFormatTime(String time) {
        try {
            return DataConvertUtil.formatTime(time, "MM月dd日");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return time;
        }
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    @Override
    public void changeTextColorOfListener(TextView tv, int position) {

    }

    @Override
    public void changeOtherColorAfterClick(TextView tv, boolean isReaded) {
        if (isReaded) {
            tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
            line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        } else {
            tv.setTextColor(title_color);
            line_view.setBackgroundColor(title_color);
        }
    }

    @Override
    public void setListener(ListViewHolder holder) {
        super.setListener(holder);

        // The null checks cover layouts without a time view, or a line that initView did not find.
        if (holder.time_tv != null) {
            holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
        if (line_view != null) {
            line_view.setBackgroundColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView bivAttribute) {
        super.resetView(holder, bivAttribute);

        // The shade drawable is replaced only when a corner radius is configured; with zero, the
        // layout's own shade stays.
        if (indexPicRadian != 0) {
            img_shade.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        if (holder.time_tv != null) {
            // Overwrites whatever time text the base set, turning a "yyyy-MM-dd HH:mm:ss" publish
            // time into its "yyyy-MM-dd" part; it reads the itemBaseBean field, not the parameter.
            setText(holder.time_tv, DataConvertUtil.formatTime(this.itemBaseBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }
    }
}
