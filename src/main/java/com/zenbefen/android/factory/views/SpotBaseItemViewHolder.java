/*
 * A plain container with no behaviour: a row's initView fills the fields once, and setData and
 * setListener read them for every bean bound later, with null meaning the layout lacks that view.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one live-spot row, found by the row's initView; fields the row's layout does not
 * have stay null.
 */
public class SpotBaseItemViewHolder {
    /**
     * The row's click target; the base initView falls back to the whole row view when the layout
     * has no such id.
     */
    public View view_item_layout;
    public TextView view_item_title;
    public TextView view_item_content;
    public TextView view_item_time;
    /**
     * The base initView does not fill this, so it stays null unless a subclass sets it.
     */
    public TextView view_item_img_num;

    // Report row (style 1)
    public ImageView view_item_report_img_iv;
    /**
     * setListener also attaches the open-topic click here when forumClick is true.
     */
    public LinearLayout view_item_report_topic_ll;
    public LinearLayout view_item_report_img_ll;
    public ImageView view_item_report_view_item_1_iv1;
    public ImageView view_item_report_view_item_1_iv2;
    public ImageView view_item_report_view_item_1_iv3;
    public FrameLayout view_item_report_view_item_1_iv3_fl;
    public RelativeLayout view_item_report_video_img_rl;
    public ImageView view_item_report_vimg_play;
    public LinearLayout view_item_report_audio_ll;
    public TextView spot_audio_time;

    // Comment row (style 2)
    public LinearLayout view_item_comment_content_layout;
    public LinearLayout view_item_comment_audio_layout;
    public LinearLayout view_item_comment_pic_layout;
    public RelativeLayout view_item_list_v_layout;
    public ImageView view_item_list_vimg;
    public ImageView view_item_list_vimg_play;
    public ImageView view_item_1_iv1;
    public ImageView view_item_1_iv2;
    public ImageView view_item_1_iv3;
    public FrameLayout view_item_1_iv3_fl;
}
