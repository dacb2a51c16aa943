/*
 * Renders one spot list row that shows a date, a coloured topic line, the entry text, an index
 * picture and up to three media thumbnails. A video or audio attachment and the material images
 * share those thumbnail slots. The adapter calls setImageSize before initView, so the square
 * index-picture size is ready when initView applies it to the layout params. initView caches the
 * child views in the holder, and setData then fills them for each bean. setListener adds a click
 * that opens the comment detail screen, but only for beans whose status is "1".
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 *
 * 组件-spot 列表Item
 */


public class SpotItemView1 extends SpotBaseItemView {

    /**
     * Inflating in the constructor makes sure the child views exist before the adapter calls
     * initView to look them up.
     */
    public SpotItemView1(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated with no parent, so the layout_ attributes on the XML root are not
        // applied; addView gives it default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot_view_item_1, null);
        addView(view);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width and height both come from the screen width, so the index picture is square; with
        // WIDTH 1080 both become (int) 230.04 = 230.
        indexpic_w = (int) (Variable.WIDTH * 0.213);
        indexpic_h = (int) (Variable.WIDTH * 0.213);
    }

    @Override
    public void initView(SpotBaseItemViewHolder holder, View view, boolean showState) {
        super.initView(holder, view, showState);
        // Applies the size set by setImageSize, which the adapter always calls before initView.
        holder.view_item_report_img_iv.getLayoutParams().height = indexpic_h;
        holder.view_item_report_img_iv.getLayoutParams().width = indexpic_w;

        holder.view_item_report_topic_ll = (LinearLayout) view.findViewById(R.id.view_item_report_topic_ll);
        holder.view_item_report_img_ll = (LinearLayout) view.findViewById(R.id.view_item_report_img_ll);

        //找到视频图片(1-3)
        holder.view_item_report_view_item_1_iv1 = (ImageView) view.findViewById(R.id.view_item_report_view_item_1_iv1);
        holder.view_item_report_view_item_1_iv2 = (ImageView) view.findViewById(R.id.view_item_report_view_item_1_iv2);
        holder.view_item_report_view_item_1_iv3 = (ImageView) view.findViewById(R.id.view_item_report_view_item_1_iv3);
        holder.view_item_img_num = (TextView) view.findViewById(R.id.view_item_img_num);
        holder.view_item_report_view_item_1_iv3_fl = (FrameLayout) view.findViewById(R.id.view_item_report_view_item_1_iv3_fl);

        holder.view_item_report_video_img_rl = (RelativeLayout) view.findViewById(R.id.view_item_report_video_img_rl);
        holder.view_item_report_vimg_play = (ImageView) view.findViewById(R.id.view_item_report_vimg_play);

        holder.view_item_report_audio_ll = (LinearLayout) view.findViewById(R.id.view_item_report_audio_ll);
        holder.spot_audio_time = (TextView) view.findViewById(R.id.spot_audio_time);

    }

    @Override
    public void setData(SpotBaseItemViewHolder holder, SpotBean bean) {
        super.setData(holder, bean);

        String createTime = bean.getCreate_time();
        if (!TextUtils.isEmpty(createTime)) {
            holder.view_item_time.setVisibility(View.VISIBLE);
            try {
                // create_time holds seconds and is converted to milliseconds, so "1500000000"
                // becomes 1500000000000. Text that is not a number falls into the catch and is
                // shown as it is.
                String data1 = DataConvertUtil.getRefrshTime(Long.parseLong(createTime) * 1000, "MM月dd日");
                holder.view_item_time.setText(data1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.view_item_time.setText(createTime);
            }
        } else {
            Util.setVisibility(holder.view_item_time, View.GONE);
        }

        holder.view_item_content.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the topic line at three lines and ends it with an ellipsis.
        holder.view_item_content.setMaxLines(3);

        // The span covers only the prefix characters. A prefix of length 3 is coloured over [0,3),
        // and the space and the title keep the default colour.
        SpannableString ss = new SpannableString(bean.getTopic_prefix() + " " + bean.getTopic_title());
        ss.setSpan(new ForegroundColorSpan(0xff26afe6), 0, bean.getTopic_prefix().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.view_item_content.setText(ss);
        // The view_item_title view receives the bean content, while view_item_content holds the
        // topic line.
        Util.setText(holder.view_item_title, bean.getContent());


        // The index picture is shown only when it exists and has a non-empty URL.
        if (bean.getIndexPic() != null && !Util.isEmpty(bean.getIndexPic().getUrl())) {
            SpotUtil.loadImage(mContext, bean.getIndexPic(), holder.view_item_report_img_iv, indexpic_w, indexpic_h, 0);
            holder.view_item_report_img_iv.setVisibility(View.VISIBLE);
        } else {
            holder.view_item_report_img_iv.setVisibility(View.GONE);

        }
        // isNeedImgLayout means a video has taken the first thumbnail slot, and isNeedAudioLayout
        // means the audio row is in use. The material block below reads both flags to decide where
        // images go and what to hide.
        boolean isNeedImgLayout = false;
        boolean isNeedAudioLayout = false;
        //视频添加和显示
        if (bean.getVideoPic() != null) {
            // For a video, its frame goes into iv1 with the play overlay, and the audio row is
            // removed.
            if (TextUtils.equals(bean.getVideoPic().getTitle(), "video")) {
                isNeedImgLayout = true;
                isNeedAudioLayout = false;
                Util.setVisibility(holder.view_item_report_img_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_video_img_rl, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_view_item_1_iv3_fl, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_view_item_1_iv1, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_vimg_play, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_audio_ll, View.GONE);
                ImageLoaderUtil.loadingImg(mContext, bean.getVideoPic().url, holder.view_item_report_view_item_1_iv1);
            } else if (TextUtils.equals(bean.getVideoPic().getTitle(), "audio")) {
                isNeedAudioLayout = true;
                isNeedImgLayout = false;
                Util.setVisibility(holder.view_item_report_audio_ll, View.VISIBLE);
                try {
                    if (!TextUtils.isEmpty(bean.getVideoPic().getDuration())) {
                        String audioTime = DataConvertUtil.
                                getAudioTime(Math.round(Double.parseDouble(bean.getVideoPic().getDuration()) / 1000));
                        holder.spot_audio_time.setText(audioTime);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // With no video data, the media views are made INVISIBLE rather than GONE. The
            // material block may still collapse the image row below.
            isNeedAudioLayout = false;
            isNeedImgLayout = false;
            //如果主题列表中没有视频数据，则隐藏视频布局
            Util.setVisibility(holder.view_item_report_img_ll, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_video_img_rl, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_view_item_1_iv3_fl, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_view_item_1_iv1, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_vimg_play, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_audio_ll, View.GONE);

        }

        // With no material, the image row is removed unless a video fills it, the audio row is
        // removed unless audio is shown, and the count label is hidden.
        if (bean.getMaterial() == null || bean.getMaterial().size() == 0) {
            if (!isNeedImgLayout)
                Util.setVisibility(holder.view_item_report_img_ll, View.GONE);

            if (!isNeedAudioLayout) {
                Util.setVisibility(holder.view_item_report_audio_ll, View.GONE);
            }
            Util.setVisibility(holder.view_item_img_num, View.GONE);


        } else {
            //图片添加和显示

            ArrayList<ImageData> list = bean.getMaterial();
            int size = list.size();
            // With a video, material images start at iv2 because iv1 holds the video frame.
            // Without one, they fill iv1, iv2 and iv3 in order.
            if (size > 0) {
                //如果有数据则需显示图片布局
                Util.setVisibility(holder.view_item_report_img_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_video_img_rl, View.VISIBLE);
                if (isNeedImgLayout) {
                    //第一位已被视频占用，图片从第二位开始
                    ImageData imageData = list.get(0);
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.view_item_report_view_item_1_iv2);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv2, View.VISIBLE);
                } else {
                    ImageData imageData = list.get(0);
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.view_item_report_view_item_1_iv1);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv1, View.VISIBLE);
                }
            }
            if (size > 1) {
                if (isNeedImgLayout) {
                    ImageData imageData = list.get(1);
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.view_item_report_view_item_1_iv3);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv3, View.VISIBLE);
                } else {
                    ImageData imageData = list.get(1);
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.view_item_report_view_item_1_iv2);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv2, View.VISIBLE);
                }
            } else if (!isNeedImgLayout) {
                Util.setVisibility(holder.view_item_report_view_item_1_iv2, View.INVISIBLE);
            }

            // With more than two images, the label shows the total count, so 5 images show "5图".
            // The third image is loaded only when no video is present, because with a video iv3
            // already holds list[1].
            if (size > 2) {
                Util.setVisibility(holder.view_item_img_num, View.VISIBLE);
                holder.view_item_img_num.setText(size + "图");
                if (!isNeedImgLayout) {
                    ImageData imageData = list.get(2);
                    ImageLoaderUtil.loadingImg(mContext, imageData.url, holder.view_item_report_view_item_1_iv3);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv3_fl, View.VISIBLE);
                }
            } else {
                Util.setVisibility(holder.view_item_img_num, View.GONE);
            }
        }


    }

    @Override
    public void setListener(SpotBaseItemViewHolder holder, final SpotBean bean, boolean showState) {
        super.setListener(holder, bean, showState);
        // The detail screen receives both the topic id and the thread id. The listener is set only
        // when status equals "1".
        if (TextUtils.equals("1", bean.getStatus())) {
            holder.view_item_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", bean.getTid());
                    bundle.putString("thread_id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), null, null, bundle);
                }
            });
        }
    }

}
