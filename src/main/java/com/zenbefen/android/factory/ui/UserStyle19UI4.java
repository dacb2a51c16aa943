/*
 * Binds a browse-history item to a full-width image card whose overlay follows the item's module
 * id: a label for "special", a picture count for "tuji", or a play icon and duration for "vod".
 * assignView looks up the overlay views and the main image, and setImageSize sizes the card from
 * the screen width. setData runs the base binding first, then calls setType with the module id.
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

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class UserStyle19UI4 extends User19BaseUI {

    private RelativeLayout index_layout;
    private ImageView play_icon;
    private LinearLayout picnum_layout;
    private TextView type_tv;
    private TextView video_duration;
    private TextView pic_nums;

    public UserStyle19UI4(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_ui4, viewGroup, false));
    }

    @Override
    public void assignView() {
        super.assignView();

        index_layout = (RelativeLayout) retrieveView(R.id.index_layout);
        play_icon = (ImageView) retrieveView(R.id.play_icon);
        picnum_layout = (LinearLayout) retrieveView(R.id.picnum_layout);
        type_tv = (TextView) retrieveView(R.id.type_tv);
        video_duration = (TextView) retrieveView(R.id.video_duration);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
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

            // Only the container height is set. A zero size keeps the inflated height.
            index_layout.getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(User19BrowseBean itemBean, int position) {
        super.setData(itemBean, position);

        setType(itemBean.getModule_id());

    }

    /**
     * 设置显示类型
     * moduleId vod|special|tuji
     */
    public void setType(String moduleId) {

        // moduleId must not be null, because a switch on a null String throws
        // NullPointerException. An unknown id leaves every overlay view unchanged. Each known case
        // sets all four views, so rebinding clears the previous item's overlay.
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
                // The count comes from the item field's child data list, and a null list shows
                // "0".
                pic_nums.setText(itemBean.getChild_datas() != null ? "" + itemBean.getChild_datas().size() : "0");

                break;
            case "vod":
                Util.setVisibility(video_duration, View.VISIBLE);
                Util.setVisibility(play_icon, View.VISIBLE);
                Util.setVisibility(picnum_layout, View.GONE);
                Util.setVisibility(type_tv, View.GONE);
                // A null or empty duration hides the duration text shown just above, leaving only
                // the play icon.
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

}
