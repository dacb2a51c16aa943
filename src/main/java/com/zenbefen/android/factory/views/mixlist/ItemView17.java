/*
 * Renders a list item with a picture sized to width / 1.6, a white title, time and author, and no
 * inner side or top spacing by default. isReaded reports every item as unread, and
 * changeTextColorOfListener does nothing. Text therefore switches to the after-click color only
 * when changeOtherColorAfterClick is passed true, or through setListener. After the base click
 * handling, setListener darkens the time and author views.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView17 extends BaseItemView {

    public ItemView17(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_17, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_title_color = "#ffffff";
        default_showTime = 1;
        // Author display is turned on alongside the time for this style.
        showAuthor = 1;
        default_sideDistance = 0;
        default_topDistance = 0;
        cornerPicLocationInt = 3;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    public static ItemView17 getInstance(Context context) {
        return new ItemView17(context);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Example: a width of 1000 gives a height of (int)(1000 / 1.6) = 625.
        index_pic_height = (int) (index_pic_width / 1.6);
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
        } else {
            tv.setTextColor(title_color);
        }
    }

    @Override
    public void setListener(ListViewHolder holder) {
        super.setListener(holder);

        // Time and author views may be missing from the layout, hence the null checks before
        // darkening them.
        if (holder.time_tv != null) {
            holder.time_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
        if (holder.author_tv != null) {
            holder.author_tv.setTextColor(context.getResources().getColor(R.color.list_item_dark_after_click));
        }
    }
}
