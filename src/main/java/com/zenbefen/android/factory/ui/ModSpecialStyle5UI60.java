/*
 * Binds a content item to a full-width image card whose overlay depends on the module id: a label
 * for "special", a picture count for "tuji", or a play icon and duration for "vod". assignView
 * looks up the overlay views and the main image, and setImageSize sets the card height from the
 * screen width. setData runs the base binding, then setType. setVideoListener decides what tapping
 * the image does: play the item's video through the caller's listener, or open the item.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

public class ModSpecialStyle5UI60 extends ModSpecialStyle5BaseUI {

    private RelativeLayout index_layout;
    private ImageView play_icon;
    private LinearLayout picnum_layout;
    private TextView type_tv;
    private TextView video_duration;
    private TextView pic_nums;

    public ModSpecialStyle5UI60(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_item60, viewGroup, false));
    }

    @Override
    public void assignView() {
        super.assignView();

        index_layout = (RelativeLayout) retrieveView(R.id.index_layout);
        play_icon = (ImageView) retrieveView(R.id.play_icon);
        picnum_layout = (LinearLayout) retrieveView(R.id.picnum_layout);
        type_tv = (TextView) retrieveView(R.id.type_tv);
        video_duration = (TextView) retrieveView(R.id.video_duration);
        index_pic = (RoundedImageView) retrieveView(R.id.index_pic);
        pic_nums = (TextView) retrieveView(R.id.pic_nums);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();

        // The card spans the screen width less a 30dp margin. For example, 1080px less a 90px
        // margin gives 990.
        imgWidth = Variable.WIDTH - Util.dip2px(30);
        // Height keeps a 345:180 ratio, truncated: 990 * 180 / 345 = 516.
        imgHeight = imgWidth * 180 / 345;

        if (imgWidth != 0 && imgHeight != 0) {

            // Only the container's height changes. A zero size leaves the inflated height.
            index_layout.getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(SpecialContent itemBean, int position) {
        super.setData(itemBean, position);

        setType(itemBean.getModule_id());

    }

    /**
     * 设置显示类型
     * moduleId vod|special|tuji
     */
    public void setType(String moduleId) {

        // moduleId must not be null, because a switch on a null String throws
        // NullPointerException. An unknown id leaves the overlay views as they were. Each known
        // case sets all four views, so a rebound card drops the earlier overlay.
        switch (moduleId) {
            case "special":
                Util.setVisibility(video_duration, View.GONE);
                Util.setVisibility(play_icon, View.GONE);
                Util.setVisibility(type_tv, View.VISIBLE);
                Util.setVisibility(picnum_layout, View.GONE);
                break;
            case "tuji":
                Util.setVisibility(video_duration, View.GONE);
                Util.setVisibility(play_icon, View.GONE);
                Util.setVisibility(picnum_layout, View.VISIBLE);
                Util.setVisibility(type_tv, View.GONE);
                // Uses the item field's child data list for the count, showing "0" when that list
                // is null.
                pic_nums.setText(itemBean.getChild_datas() != null ? "" + itemBean.getChild_datas().size() : "0");

                break;
            case "vod":
                Util.setVisibility(video_duration, View.VISIBLE);
                Util.setVisibility(play_icon, View.VISIBLE);
                Util.setVisibility(picnum_layout, View.GONE);
                Util.setVisibility(type_tv, View.GONE);
                // A null or empty duration hides the duration text again, so only the play icon
                // shows.
                if (TextUtils.isEmpty(itemBean.getDuration())) {
                    Util.setVisibility(video_duration, View.GONE);
                } else {
                    video_duration.setText(itemBean.getDuration());
                    Util.setVisibility(video_duration, !TextUtils.isEmpty(itemBean.getDuration()) ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setVideoListener(ModSpecialStyle5BaseUI baseUI, OnClickEffectiveListener listener, int position) {
        super.setVideoListener(baseUI, listener, position);

        // The video path needs both an image view and a non-empty video URL on the item. Otherwise
        // a click falls through to opening the item.
        if (baseUI.index_pic != null && !TextUtils.isEmpty(itemBean.getVideo())) {

            // The bean holds the item, its video URL, list position, column name and title, and
            // the item id serves as both video id and id. It is attached as the image's tag, where
            // the shared listener can read it from the clicked view.
            ListVideoBean listVideoBean = new ListVideoBean();
            listVideoBean.setItemBaseBean(itemBean);
            listVideoBean.setUrl(itemBean.getVideo());
            listVideoBean.setPosition(position);
            listVideoBean.setColumnName(itemBean.getColumn_name());
            listVideoBean.setTitle(itemBean.getTitle());
            listVideoBean.setVideoId(itemBean.getId());
            listVideoBean.setId(itemBean.getId());
            baseUI.index_pic.setTag(listVideoBean);
            baseUI.index_pic.setOnClickListener(listener);
        } else {
            // Without a video URL, tapping the image opens the item through itemGo instead of
            // playing anything.
            baseUI.index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemGo();
                }
            });
        }
    }
}
