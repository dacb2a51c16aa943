/*
 * Plain field bag shared by a row's initView, setData and setListener. initView fills it once per
 * row view, and each later bind reads the same references instead of searching the view tree
 * again. Fields are public and unchecked, so the holder itself enforces nothing about which style
 * uses which group.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one community post row, found by the row's initView; fields the row's layout does
 * not have stay null.
 */
public class CommunityItemViewHolder {
    /**
     * Any field may be null when the row's layout lacks that view, so binding code that serves
     * several styles must check before use.
     */
    public View view_item_layout;
    public ImageView view_item_head_img;
    public ImageView view_verify_img;
    public TextView view_item_username;
    public TextView view_item_time;
    public TextView view_item_status;
    public TextView view_item_content;
    public TextView view_item_praise_tv;
    public View view_item_praise_img;
    public TextView view_item_comment_tv;
    public TextView view_item_iv_num;
    public View view_item_counts_rl;
    public View view_item_admini;
    public TextView view_item_audit_status;
    public View view_item_bottom_line;

    // Picture post (style 2)
    public FrameLayout view_item_3_fl;
    /**
     * This group is filled only for picture posts; other styles leave all of it null.
     */
    public View view_item_3_content_divider;
    public ImageView view_item_3_iv;
    public ImageView view_item_sign_img1;
    public ImageView view_item_sign_img2;
    public ImageView view_item_sign_img3;
    public LinearLayout view_item_sign_ll;

    // Activity (style 3)
    public RelativeLayout view_item_content_rl_4;
    /**
     * The _4 suffix marks the style 3 activity card and _5 marks style 4, as the headings say, so
     * the suffix is not the style number.
     */
    public ImageView view_item_4_iv;
    public TextView view_item_4_members;
    public TextView view_item_4_tv1;
    public TextView view_item_4_tv2;
    public TextView view_item_4_price;
    public TextView view_item_4_state;

    // Activity with cover (style 4)
    public RelativeLayout view_item_5_fl;
    public ImageView view_item_5_iv;
    public TextView view_item_5_members;
    public TextView view_item_5_state;
}
