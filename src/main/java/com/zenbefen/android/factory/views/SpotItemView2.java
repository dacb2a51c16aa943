/*
 * Renders a spot list row that shows the date, the entry text, a topic line built as HTML with a
 * coloured prefix, and at most one index image. The image sits in a square one third of the usable
 * screen width wide. The video and audio sections are always hidden for this style. setListener
 * does not call the superclass. When status is "1" it routes to a configurable live-detail screen
 * or to the default detail screen, depending on is_live_detail; otherwise it removes any click
 * listener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

/***
 *
 * 组件-spot 列表Item
 *
 */


public class SpotItemView2 extends SpotBaseItemView {
    private int width = 0;
    private int height = 0;

    public SpotItemView2(Context context) {
        super(context);
        // Each square is one third of the screen width after subtracting Util.toDip(42). For
        // example, with WIDTH 1080 and toDip(42) yielding 126, the result is 954 / 3 = 318.
        width = (Variable.WIDTH - Util.toDip(42)) / 3;
        height = (Variable.WIDTH - Util.toDip(42)) / 3;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot_view_item_2, null);
        addView(view);
    }

    @Override
    public void setImageSize() {
        // Keeps the base sizing; this style sizes its own views from the width and height fields
        // instead.
        super.setImageSize();
    }

    @Override
    public void initView(SpotBaseItemViewHolder holder, View view, boolean showState) {
        super.initView(holder, view, showState);
        holder.view_item_comment_content_layout = (LinearLayout) view.findViewById(R.id.view_item_comment_content_layout);
        holder.view_item_comment_audio_layout = (LinearLayout) view.findViewById(R.id.view_item_comment_audio_layout);
        holder.view_item_comment_pic_layout = (LinearLayout) view.findViewById(R.id.view_item_comment_pic_layout);
        holder.view_item_list_v_layout = (RelativeLayout) view.findViewById(R.id.view_item_list_v_layout);
        // The video container is sized here, but setData always hides it.
        holder.view_item_list_v_layout.getLayoutParams().height = height;
        holder.view_item_list_v_layout.getLayoutParams().width = width;
        holder.view_item_list_vimg = (ImageView) view.findViewById(R.id.view_item_list_vimg);
        holder.view_item_list_vimg_play = (ImageView) view.findViewById(R.id.view_item_list_vimg_play);
        //找到视频图片(1-3)
        holder.view_item_1_iv1 = (ImageView) view.findViewById(R.id.view_item_1_iv1);
        holder.view_item_1_iv2 = (ImageView) view.findViewById(R.id.view_item_1_iv2);
        holder.view_item_1_iv3_fl = (FrameLayout) view.findViewById(R.id.view_item_1_iv3_fl);
        holder.view_item_1_iv3 = (ImageView) view.findViewById(R.id.view_item_1_iv3);
        holder.view_item_img_num = (TextView) view.findViewById(R.id.view_item_img_num);

    }

    @Override
    public void setData(SpotBaseItemViewHolder holder, final SpotBean bean) {
        super.setData(holder, bean);
        // This text is overwritten further down by the HTML topic line, so the content view ends
        // up showing the topic.
        if (holder.view_item_content != null) {
            holder.view_item_content.setText(bean.getContent());
        }
        String createTime = bean.getCreate_time();
        if (!TextUtils.isEmpty(createTime)) {
            holder.view_item_time.setVisibility(View.VISIBLE);
            try {
                String data1 = DataConvertUtil.getRefrshTime(Long.parseLong(createTime) * 1000, "MM月dd日");
                holder.view_item_time.setText(data1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.view_item_time.setText(createTime);
            }
        } else {
            holder.view_item_time.setVisibility(View.GONE);
        }
        String content = bean.getContent();
        // The title view shows the entry content, or an empty string when the content is missing.
        holder.view_item_title.setText(TextUtils.isEmpty(content) ? "" :content);
        // A missing prefix or title becomes an empty string, so the markup never contains "null".
        // The prefix is drawn in #26afe6 and the title in black.
        String topicStr = "<font color='#26afe6'>" + (TextUtils.isEmpty(bean.getTopic_prefix()) ? "" : bean.getTopic_prefix()) + "</font>" + "<font color='#000000'>"
                + (TextUtils.isEmpty(bean.getTopic_title()) ? "" : bean.getTopic_title()) + "</font>";
        holder.view_item_content.setText(Html.fromHtml(topicStr));
        ImageData imageData = bean.getIndexPic();
        // Only a null check is made on the image, not on its URL. iv2 and the iv3 frame are made
        // INVISIBLE so the single picture stays in the first slot and keeps the width of one
        // column.
        if (imageData != null) {
            //图片展示放在第一位
            /***
             * v1 = 图片
             */
            Util.setVisibility(holder.view_item_comment_pic_layout, View.VISIBLE);
            Util.setVisibility(holder.view_item_1_iv1, View.VISIBLE);
            Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
            Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
            SpotUtil.loadImage(mContext, imageData, holder.view_item_1_iv1, width, height, 0);
        } else {
            Util.setVisibility(holder.view_item_comment_pic_layout, View.GONE);
        }


        Util.setVisibility(holder.view_item_list_v_layout, View.GONE);



        //隐藏音频布局
        Util.setVisibility(holder.view_item_comment_audio_layout, View.GONE);

    }

    @Override
    public void setListener(SpotBaseItemViewHolder holder, final SpotBean bean, boolean showState) {
        // Rows with any status other than "1" get no click target.
        if (TextUtils.equals("1", bean.getStatus())) {
            holder.view_item_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The topic id is passed under the key "id", unlike SpotItemView1, which uses
                    // "topic_id" and "thread_id".
                    bundle.putString("id", bean.getTid());
                    if (!Util.isEmpty(bean.getIs_live_detail()) && TextUtils.equals("1", bean.getIs_live_detail())) {
                        // The live-detail screen name is read from module_data at
                        // "attrs/spotLiveDetailStyle" and falls back to
                        // "ModSpotDefaultLiveDetail".
                        String desc_style = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotDefaultLiveDetail");
                        Go2Util.goTo(mContext, Go2Util.join(sign, desc_style, null), "", "", bundle);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotDefaultDetail", null), "", "", bundle);
                    }
                }
            });
        } else {
            // Clearing the listener stops a recycled row from keeping the click handler of a
            // previous bean.
            holder.view_item_layout.setOnClickListener(null);
        }
    }

}
