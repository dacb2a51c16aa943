/*
 * Binds hot-line posts to recycler rows. Each row shows the poster, the department title, a reply
 * status, the creation time, the comment count and one of four picture layouts: a single wide
 * image, up to three thumbnails, a video cover, or nothing. The constructor computes image sizes
 * once from Variable.WIDTH, and each bind writes them into the views' layout params, so loadImage
 * requests the same sizes the views occupy. Tapping the department title opens a department detail
 * screen only when click_depart is true, and tapping the row opens the post detail. Both routes
 * are joined with the sign given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;

/**
 * 热线列表页面Adapter
 */
public class HotLineHotListAdapter extends BaseSimpleSmartRecyclerAdapter<HotLineDataBean, RVBaseViewHolder> {
    /**
     * Pixel sizes of the single wide image and of each thumbnail, fixed at construction and
     * unchanged afterwards.
     */
    private int index_big_w, index_big_h, indexpic_w, indexpic_h;
    /**
     * When false, the department title is still shown but its click listener returns at once.
     */
    private boolean click_depart;
    private String sign;

    public HotLineHotListAdapter(Context context, String sign) {
        // The two-argument form keeps department-title taps enabled.
        this(context, sign, true);
    }

    public HotLineHotListAdapter(Context context, String sign, boolean click_depart) {
        super(context);
        this.sign = sign;
        this.click_depart = click_depart;
        // Thumbnails split the width left after subtracting Util.toDip(30) and Util.dip2px(40)
        // into three equal squares; for example, a width of 1080 with those at 90 and 120 px gives
        // (1080-90-120)/3 = 290.
        indexpic_h = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
        indexpic_w = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
        // The wide image fills the width left after Util.toDip(30) and Util.dip2px(32), with a
        // height of 0.6 of that; for example, 1080, 90 and 96 px give 894 wide by 536 high.
        index_big_h = (int) ((Variable.WIDTH - Util.toDip(30) - Util.dip2px(32)) * 0.6);
        index_big_w = Variable.WIDTH - Util.toDip(30) - Util.dip2px(32);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean showFooter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hotline_view_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean showFooter) {
        super.onBindViewHolder(holder, position, showFooter);

        TextView username_tv = (TextView) holder.retrieveView(R.id.view_item_username1);
        TextView username_part_name_tv = (TextView) holder.retrieveView(R.id.view_item_username2);
        TextView username_do_tv = (TextView) holder.retrieveView(R.id.view_item_username_do);
        TextView status_tv = (TextView) holder.retrieveView(R.id.view_item_status);
        CircleImageView head_iv = (CircleImageView) holder.retrieveView(R.id.view_item_head_img);
        TextView content_tv = (TextView) holder.retrieveView(R.id.view_item_content);
        LinearLayout three_pics_ll = (LinearLayout) holder.retrieveView(R.id.view_item_1_pics_ll);
        ImageView firstImg_iv = (ImageView) holder.retrieveView(R.id.view_item_1_iv1);
        ImageView secondImg_iv = (ImageView) holder.retrieveView(R.id.view_item_1_iv2);
        FrameLayout thirdImg_ll = (FrameLayout) holder.retrieveView(R.id.view_item_1_iv3_fl);
        ImageView thirdImg_iv = (ImageView) holder.retrieveView(R.id.view_item_1_iv3);
        TextView thirdImg_num = (TextView) holder.retrieveView(R.id.view_item_iv_num);
        RelativeLayout bigImg_rl = (RelativeLayout) holder.retrieveView(R.id.view_item_big_iv_rl);
        ImageView bigImg_iv = (ImageView) holder.retrieveView(R.id.view_item_big_iv);
        TextView time_tv = (TextView) holder.retrieveView(R.id.view_item_time);
        TextView comment_num_tv = (TextView) holder.retrieveView(R.id.view_item_comment_tv);
        ImageView videoImg = (ImageView) holder.retrieveView(R.id.view_item_video_icon);

        // Sizes are written again on every bind because holders are reused across rows.
        firstImg_iv.getLayoutParams().height = indexpic_h;
        secondImg_iv.getLayoutParams().height = indexpic_h;
        thirdImg_iv.getLayoutParams().height = indexpic_h;
        thirdImg_ll.getLayoutParams().height = indexpic_h;

        firstImg_iv.getLayoutParams().width = indexpic_w;
        secondImg_iv.getLayoutParams().width = indexpic_w;
        thirdImg_iv.getLayoutParams().width = indexpic_w;
        thirdImg_ll.getLayoutParams().width = indexpic_w;

        bigImg_iv.getLayoutParams().height = index_big_h;
        bigImg_rl.getLayoutParams().height = index_big_h;
        bigImg_iv.getLayoutParams().width = index_big_w;
        bigImg_rl.getLayoutParams().width = index_big_w;

        final HotLineDataBean bean = items.get(position);
        // The added spaces separate the name, the department title and the action text, which are
        // separate TextViews.
        username_tv.setText(bean.getUsername() + " ");
        // The name and the department title share one colour, read through ConfigureUtils for
        // "attrs/colorScheme" with "#63a0f3" passed as the default.
        username_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3"));
        username_part_name_tv.setText(" " + bean.getForum_title() + " ");
        username_part_name_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3"));
        username_do_tv.setText(bean.getType_name());
        // Only the exact string "1" counts as replied. A null, empty or any other value shows the
        // unreplied label in red.
        final boolean status = TextUtils.equals("1", bean.getIs_reply());
        username_part_name_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!click_depart)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getForum_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1DepartmentDetail", null), "", "", bundle);
            }
        });

        if (status) {
            status_tv.setTextColor(0xff9e9e9e);// 已回复
            status_tv.setText("已回复");
        } else {
            status_tv.setTextColor(Color.RED);// 未回复
            status_tv.setText("未回复");
        }
        time_tv.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));
        ImageData headImage = bean.getAvatar();
        // Anonymous posts, marked "1", always show the default avatar drawable and never load
        // headImage.
        boolean anon = TextUtils.equals("1", bean.getIs_anonymous());
        if (anon) {
            ThemeUtil.setImageResource(mContext, head_iv, R.drawable.hotline_default_user_2x);
        } else {
            HotLineUtil.loadImage(mContext, headImage, head_iv, Util.toDip(30), Util.toDip(30), R.drawable.hotline_default_user_2x);
        }
        // A null or empty count shows "0".
        comment_num_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());
        boolean isVideo = TextUtils.equals("1", bean.getIs_have_video());
        // Stays true unless the video cover is shown, and decides whether the title gets the video
        // flag further down.
        boolean isSuitableCrop = true;
        // With exactly one image, it is shown wide and the thumbnails and video icon are hidden,
        // even for a video post.
        if (bean.getImages() != null && bean.getImages().size() == 1) {//宽图
            Util.setVisibility(three_pics_ll, ViewStub.GONE);
            Util.setVisibility(videoImg, ViewStub.GONE);
            HotLineUtil.loadImage(mContext, bean.getImages().get(0), bigImg_iv, index_big_w, index_big_h, 0);
            Util.setVisibility(bigImg_rl, ViewStub.VISIBLE);
        } else {
            Util.setVisibility(bigImg_rl, ViewStub.GONE);
            // Reaching this branch with images means there are two or more, because exactly one
            // took the branch above. Empty slots are INVISIBLE rather than GONE, so the filled
            // ones keep their third of the row.
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                Util.setVisibility(three_pics_ll, ViewStub.VISIBLE);
                ArrayList<ImageData> images = bean.getImages();
                ImageData image = new ImageData();
                Util.setVisibility(firstImg_iv, ViewStub.VISIBLE);
                Util.setVisibility(secondImg_iv, ViewStub.INVISIBLE);
                Util.setVisibility(thirdImg_ll, ViewStub.INVISIBLE);
                image = images.get(0);
                HotLineUtil.loadImage(mContext, image, firstImg_iv, indexpic_w, indexpic_h, 0);
                if (images.size() > 1) {
                    Util.setVisibility(secondImg_iv, ViewStub.VISIBLE);
                    Util.setVisibility(thirdImg_ll, ViewStub.INVISIBLE);
                    image = images.get(1);
                    HotLineUtil.loadImage(mContext, image, secondImg_iv, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(secondImg_iv, ViewStub.INVISIBLE);
                }
                if (images.size() > 2) {
                    Util.setVisibility(thirdImg_ll, ViewStub.VISIBLE);
                    Util.setVisibility(thirdImg_iv, ViewStub.VISIBLE);
                    Util.setVisibility(thirdImg_num, View.VISIBLE);
                    // Only the first three images are loaded, and the third carries an overlay of
                    // pics_num followed by a suffix.
                    thirdImg_num.setText(bean.getPics_num() + "图");
                    image = images.get(2);
                    HotLineUtil.loadImage(mContext, image, thirdImg_iv, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(thirdImg_ll, ViewStub.INVISIBLE);
                }
            } else {//无图
                Util.setVisibility(three_pics_ll, ViewStub.GONE);
                // A post with no images but a video shows its cover at the wide size with the
                // video icon, and clears isSuitableCrop. A post with neither shows no picture
                // area.
                if (isVideo) {
                    isSuitableCrop = false;
                    Util.setVisibility(videoImg, ViewStub.VISIBLE);
                    HotLineUtil.loadImage(mContext, bean.getVideoImg(), bigImg_iv, index_big_w, index_big_h, 0);
                    Util.setVisibility(bigImg_rl, ViewStub.VISIBLE);
                } else {
                    Util.setVisibility(bigImg_rl, ViewStub.GONE);
                }
            }
        }
        // isVideo is passed on only when no cover was shown; for example, a video post with two
        // images gets the flag, but one that shows its cover does not.
        SpannableStringUtil.setIdentification(mContext, content_tv, bean.getTitle(), false,
                isSuitableCrop ? isVideo : false, false, false, false);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Opens the post detail by the bean's id, under the ModHotLineStyle1Detail1 route
                // joined to sign.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
            }
        });
    }
}
