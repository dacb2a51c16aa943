/*
 * Builds a list row for an item that may carry a video: a wide cover picture with a duration
 * badge, an optional click count and a share button. The constructor inflates the layouts and sets
 * base-class defaults. initView caches the child views that setData and resetView later use, so it
 * must run before them. setImageSize derives the cover size that resetView applies to the image
 * container. getTimeByLong turns milliseconds into the duration text.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView46 extends BaseItemView {

    public ItemView46(Context context) {
        super(context);
        init();
    }

    public static ItemView46 getInstance(Context context) {
        return new ItemView46(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The inflated layouts are stacked in this order: the main row, a grey separator line,
        // then transparent bottom spacing.
        addView(LayoutInflater.from(context).inflate(R.layout.view_46, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // 底部间隔行
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        placeIndexpic = R.drawable.default_logo_loading_400;

        cornerPicLocationInt = 3;

        commentNumDisplayMode = 1;
        default_sideDistance = 0;
        default_topDistance = 0;

        default_title_color = "#ffffff";
    }

    private LinearLayout share_ll, click_num_ll;
    private TextView tv_duration;
    private RelativeLayout rl_image_layout;
    private ImageView image_bg;

    @Override
    public void initView(final ListViewHolder holder, View view, FinalDb db) {
        super.initView(holder, view, db);
        share_ll = (LinearLayout) view.findViewById(R.id.share_ll);
        tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        rl_image_layout = (RelativeLayout) view.findViewById(R.id.rl_image_layout);
        click_num_ll = (LinearLayout) view.findViewById(R.id.click_num_ll);
        image_bg = (ImageView) view.findViewById(R.id.image_bg);


    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The cover spans the screen width minus both side insets, with a 1.75:1 ratio. For
        // example, with WIDTH 1080 and an inset sum of 20, the width is 1040 and the height is
        // (int)(1040 / 1.75) = 594.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width * 1.0 / 1.75);
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);

        // The click-count block runs only when the holder has a count view. The "showClickNum"
        // config defaults to "0". Only the value 1 shows the count, its label and its container;
        // any other value hides all three.
        if (holder.click_num_tv != null) {
            String str_show_click = getConfigData("showClickNum", "0");
            showClick = getConfigNum(str_show_click);

            setViewVisibility(holder.click_num_tv, showClick == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(holder.click_tv, showClick == 1 ? View.VISIBLE : View.GONE);
            setViewVisibility(click_num_ll, showClick == 1 ? View.VISIBLE : View.GONE);


            // The "showClickImage" config falls back to the current mode. Mode 1 swaps the text
            // label for a 13dp icon with a 2dp right margin, and the cast requires click_tv to sit
            // in a LinearLayout. Any other mode shows the text label.
            clickNumDisplayMode = getConfigNum(getConfigData("showClickImage", clickNumDisplayMode + ""));
            if (clickNumDisplayMode == 1) {
                holder.click_tv.setText("");
                holder.click_tv.setBackgroundResource(R.drawable.mix_46_click_num);
                LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) holder.click_tv.getLayoutParams();
                if (pa != null) {
                    pa.width = Util.toDip(13);
                    pa.height = Util.toDip(13);
                    pa.rightMargin = Util.toDip(2);
                    holder.click_tv.setLayoutParams(pa);
                }
            } else {
                holder.click_tv.setText("点击");
            }
        }
        // With no duration, the badge is blank. Otherwise the value is parsed as milliseconds, so
        // "65000" becomes "01:05". A value that cannot be parsed shows "00:00".
        String duration = "";
        if (!Util.isEmpty(data.getDuration())) {
            try {
                duration = getTimeByLong(Long.parseLong(data.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
                duration = "00:00";
            }
        }
        tv_duration.setText(duration);

        // Both badges get the same black ShapeUtil drawable built with 8dp.
        tv_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8), ColorUtil.getColor("#000000")));
        click_num_ll.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8), ColorUtil.getColor("#000000")));

        share_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen receives the module's "ename" (default empty) and a share
                // bundle built for this row's item.
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data, "ename", ""), getShareBundle(data, "", false), null);
            }
        });
    }

    /**
     * 视频点播(vod)显示播放图标，其余隐藏
     */
    @Override
    protected void setVideoType(ListViewHolder holder) {

        // This reads the itemBaseBean field rather than a parameter, and the comparison is
        // case-sensitive against "vod".
        String module_id = itemBaseBean.getModule_id();
        if (!TextUtils.isEmpty(module_id) && module_id.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        // This writes the size computed in setImageSize straight into the container's existing
        // layout params.
        rl_image_layout.getLayoutParams().width = index_pic_width;
        rl_image_layout.getLayoutParams().height = index_pic_height;

        // The 0x66000000 overlay (black at 0x66 alpha) is drawn only when a picture corner radius
        // is set. With a radius of 0, image_bg keeps whatever it already shows.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void changeTextColorOfListener(TextView tv, int size) {

    }

    @Override
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener playListener, int position) {

        // When the row has both an image and a video URL, the image is tagged with a ListVideoBean
        // holding the URL, list position, column, title and id, and it gets the supplied play
        // listener. Otherwise a tap on the image runs setListener for the row.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(itemBaseBean.getVideo());
            videoBean.setPosition(position);
            videoBean.setColumnName(itemBaseBean.getColumn_name());
            videoBean.setTitle(itemBaseBean.getTitle());
            videoBean.setId(itemBaseBean.getId());
            holder.index_img.setTag(videoBean);
            holder.index_img.setOnClickListener(playListener);
        } else {
            holder.index_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    setListener(holder);
                }
            });
        }
    }

    @Override
    protected boolean isReaded() {
        // This always returns false, so this row never reports itself as read.
        return false;
    }

    /**
     * Milliseconds are truncated to whole seconds. Hours appear only when above zero, padded below
     * 10. Minutes and seconds are always two digits. For example, 3725000 gives 3725 s, which is 1
     * h, remainder 125, which is 2 min 5 s, so the result is "01:02:05". A negative input fails
     * every check and gives "00:00".
     */
    public static String getTimeByLong(long millisecond) {
        int seconds = (int) (millisecond / 1000);
        int hour = 0;
        int min = 0;
        int sec = 0;
        if (3600 <= seconds) {
            hour = seconds / 3600;
            seconds = seconds - hour * 3600;
        }
        if (60 <= seconds) {
            min = seconds / 60;
            seconds = seconds - min * 60;
        }
        if (0 <= seconds) {
            sec = seconds;
        }
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (min < 10) {
            sb.append("0").append(min).append(":");
        } else {
            sb.append(min).append(":");
        }
        if (sec < 10) {
            sb.append("0").append(sec);
        } else {
            sb.append(sec);
        }
        return sb.toString();
    }
}
