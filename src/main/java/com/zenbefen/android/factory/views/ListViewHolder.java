/*
 * Keeps the looked-up views of one mix-list row so binding does not search the view tree on every
 * bind. The constructor stores nothing, so every field starts null and stays null unless the row's
 * layout has that view. Text views come first, then images, then containers.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one mix-list row (a BaseItemView), found once by BaseItemView.initView and kept
 * here; the item views fill in the fields their layout has, the others stay null.
 */
public class ListViewHolder {
    /**
     * Any field may be null for a given row style; code that binds several item styles must check
     * before use.
     */
    public TextView title_tv;
    public TextView title_tv1;
    public TextView title_tv2;
    public TextView brief_tv;
    public TextView time_tv;
    public TextView source_tv;
    public TextView author_tv;
    public TextView column_tv;
    public TextView comment_tv;
    public TextView comment_num_tv;
    /**
     * The left_ fields are distinct views from comment_num_tv and click_num_tv, so a bind setting
     * one does not touch the other.
     */
    public TextView left_comment_num_tv;
    public TextView click_tv;
    public TextView click_num_tv;
    public TextView left_click_num_tv;
    public TextView tuji_num;
    public TextView item_tag_tv;
    public TextView item_duration;
    public TextView vodtime_tv;
    public TextView item_spot_type;
    public TextView item_spot_time;
    public TextView list_item_bottom_source;

    /**
     * Image fields follow the same rule: set only when the row's layout has that view.
     */
    public ImageView index_img;
    public ImageView play_img;
    public ImageView pic_1;
    public ImageView pic_2;
    public ImageView pic_3;
    public ImageView action_more;
    public ImageView dialog_show_img;
    public ImageView mark_icon;
    public ImageView mark_more_icon;
    public ImageView left_mark_icon;
    public ImageView mix_item_listen_mark;
    public ImageView item_spot_type_img;
    public ImageView item_spot_time_img;

    /**
     * Container views, used to show or hide whole parts of the row at once.
     */
    public View index_layout;
    public View bottom_line;
    public View top_line;
    public View list_item_bottom_layout;
    public View list_item_new_bottom_layout;
    public ViewGroup content_layout;
    public LinearLayout pics_layout;
    public LinearLayout pics_layout1;
    public LinearLayout pics_layout2;
    public LinearLayout list_item_comment_layout;
    public LinearLayout video_view;

    /** The row whose views this holder keeps; BaseItemView.initView fills the fields. */
    public ListViewHolder(BaseItemView itemView) {
    }
}
