/*
 * Shows a video list item with a full-width picture at half its width in height, a duration label
 * and a play icon for vod items. setData prefers a preformatted duration and otherwise converts a
 * millisecond count with getTimeByLong. resetView gives image_bg a drawable built from the corner
 * radius. setVideoListener tags the picture with a ListVideoBean and hands clicks to the caller's
 * listener when the item has a video URL; otherwise a click runs setListener.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView60 extends BaseItemView {

    public static ItemView60 getInstance(Context context) {
        return new ItemView60(context);
    }

    /**
     * Kept as fields rather than in the holder, so they point at the views found by the latest
     * initView.
     */
    private TextView item_duration;
    private ImageView image_bg;


    public ItemView60(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_60, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;

        cornerPicLocationInt = 3;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);

        item_duration = (TextView) convertView.findViewById(R.id.item_duration);
        image_bg = (ImageView) convertView.findViewById(R.id.image_bg);

    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // Half the width, e.g. 1020 gives 510.
        index_pic_height = index_pic_width / 2;
    }


    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        String totalTime = "";
        // A preformatted duration wins. Otherwise the raw duration is parsed as milliseconds, and
        // a value that does not parse as a long leaves the label hidden.
        if (!Util.isEmpty(itemBaseBean.getFormat_duration())) {
            totalTime = itemBaseBean.getFormat_duration();
        } else if (!Util.isEmpty(itemBaseBean.getDuration())) {
            try {
                totalTime = getTimeByLong(Long.parseLong(itemBaseBean.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!Util.isEmpty(totalTime)) {
            item_duration.setText(totalTime);
            item_duration.setVisibility(View.VISIBLE);
        } else {
            item_duration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        String type = itemBaseBean.getModule_id();
        // Only a module id of exactly "vod" shows the play icon.
        if (!TextUtils.isEmpty(type) && type.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    @RequiresApi(api = 16)
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        if (indexPicRadian != 0) {
            // The drawable comes from ShapeUtil, built from the radius and a translucent black
            // ARGB color; it is only replaced when a radius is set.
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }

    }


    @Override
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener listener, int position) {

        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            // The tag carries everything the caller's listener needs to play this row: the URL,
            // the list position, the title and the column. The item id is used as both the video
            // id and the id.
            ListVideoBean listVideoBean = new ListVideoBean();
            listVideoBean.setItemBaseBean(itemBaseBean);
            listVideoBean.setUrl(itemBaseBean.getVideo());
            listVideoBean.setPosition(position);
            listVideoBean.setColumnName(itemBaseBean.getColumn_name());
            listVideoBean.setTitle(itemBaseBean.getTitle());
            listVideoBean.setVideoId(itemBaseBean.getId());
            listVideoBean.setId(itemBaseBean.getId());

            holder.index_img.setTag(listVideoBean);
            holder.index_img.setOnClickListener(listener);
        } else {
            holder.index_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a video URL, the click calls setListener at click time instead.
                    setListener(holder);
                }
            });

        }
    }

    /**
     * Converts milliseconds to a clock string. Sub-second remainders are dropped, hours appear
     * only when above zero, and minutes and seconds always take two digits. Examples: 65000 gives
     * "01:05", 3725000 gives "01:02:05" and 36000000 gives "10:00:00".
     */
    public static String getTimeByLong(long time) {
        int total_time = (int) (time / 1000);
        StringBuffer sbTime = new StringBuffer();
        int minutes;
        int min = 0;
        int hours = 0;
        int second = 0;
        if (3600 <= total_time) {
            hours = total_time / 3600;
            total_time -= hours * 3600;
        }
        if (60 <= total_time) {
            min = total_time / 60;
            total_time -= min * 60;
        }
        // A negative input skips both divisions and is clamped here, so -5000 gives "00:00".
        if (total_time < 0) {
            total_time = 0;
        }
        second = total_time;

        // min now holds the hours
        minutes = min;
        min = hours;

        if (min > 0) {
            if (min < 10) {
                sbTime.append("0");
                sbTime.append(min);
                sbTime.append(":");
            } else {
                sbTime.append(min);
                sbTime.append(":");
            }
        }

        if (minutes < 10) {
            sbTime.append("0");
            sbTime.append(minutes);
            sbTime.append(":");
        } else {
            sbTime.append(minutes);
            sbTime.append(":");
        }

        if (second < 10) {
            sbTime.append("0");
            sbTime.append(second);
        } else {
            sbTime.append(second);
        }
        return sbTime.toString();
    }
}
