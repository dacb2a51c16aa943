/*
 * Feeds a list view with hotline posts, one row per HotLineDataBean. appendData and clearData
 * change the backing list and refresh the view. getView inflates a row, or reuses a recycled one,
 * caches its child views in a ViewHolder and then binds one bean. Image cell sizes are worked out
 * once from the screen width in the constructor and applied when a row is first inflated. Each row
 * picks one of three media layouts from its image count and video flag, and taps open either a
 * detail page or a department page through Go2Util, keyed by the module sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotLineUtil;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class HotLineListAdapter extends DataListAdapter {

    /**
     * The only data source, read by position in getCount and getView, so it should change only
     * through appendData and clearData, which notify the view.
     */
    private ArrayList<HotLineDataBean> list = new ArrayList<>();
    private Context mContext;
    /**
     * Per-module config looked up by sign once at construction; used for the colour of the two
     * name labels.
     */
    private Map<String, String> module_data;
    private String sign;
    /**
     * Pixel sizes fixed at construction, so they reflect the screen width at that moment.
     */
    private int indexpic_h, indexpic_w, index_big_h, index_big_w;
    /**
     * When false, taps on the department name do nothing; the check runs at click time, not at
     * bind time.
     */
    private boolean click_depart;

    /**
     * Department names are clickable by default.
     */
    public HotLineListAdapter(Context context, String sign) {
        this(context, sign, true);
    }

    public HotLineListAdapter(Context context, String sign, boolean click_depart) {
        module_data = ConfigureUtils.getModuleData(sign);
        this.mContext = context;
        this.sign = sign;
        this.click_depart = click_depart;
        // The three thumbnails share the row width after margins and are square, since height and
        // width use the same formula. For example, if the two margin terms came to 90 and 120 px
        // on a 1080 px screen, each cell is (1080 - 90 - 120) / 3 = 290 px.
        indexpic_h = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
        indexpic_w = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(40)) / 3;
        // The big image is 0.6 as tall as it is wide, truncated by the int cast: a width of 894 px
        // gives 536.4, stored as 536.
        index_big_h = (int) ((Variable.WIDTH - Util.toDip(30) - Util.dip2px(32)) * 0.6);
        index_big_w = (Variable.WIDTH - Util.toDip(30) - Util.dip2px(32));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotline_view_item, null);
            viewHolder.view_item_layout = (LinearLayout) convertView.findViewById(R.id.view_item_layout);
            viewHolder.view_item_username1 = (TextView) convertView.findViewById(R.id.view_item_username1);
            viewHolder.view_item_username_to = (TextView) convertView.findViewById(R.id.view_item_username_to);
            viewHolder.view_item_username2 = (TextView) convertView.findViewById(R.id.view_item_username2);
            viewHolder.view_item_username_do = (TextView) convertView.findViewById(R.id.view_item_username_do);
            viewHolder.view_item_status = (TextView) convertView.findViewById(R.id.view_item_status);
            viewHolder.view_item_head_img = (CircleImageView) convertView.findViewById(R.id.view_item_head_img);
            viewHolder.view_item_content = (TextView) convertView.findViewById(R.id.view_item_content);

            viewHolder.view_item_1_pics_ll = (LinearLayout) convertView.findViewById(R.id.view_item_1_pics_ll);
            viewHolder.view_item_1_iv1 = (ImageView) convertView.findViewById(R.id.view_item_1_iv1);
            viewHolder.view_item_1_iv2 = (ImageView) convertView.findViewById(R.id.view_item_1_iv2);
            viewHolder.view_item_1_iv3_fl = (FrameLayout) convertView.findViewById(R.id.view_item_1_iv3_fl);
            viewHolder.view_item_1_iv3 = (ImageView) convertView.findViewById(R.id.view_item_1_iv3);
            viewHolder.view_item_iv_num = (TextView) convertView.findViewById(R.id.view_item_iv_num);
            viewHolder.view_item_big_iv_rl = (RelativeLayout) convertView.findViewById(R.id.view_item_big_iv_rl);
            viewHolder.view_item_big_iv = (ImageView) convertView.findViewById(R.id.view_item_big_iv);
            viewHolder.view_item_counts_rl = (RelativeLayout) convertView.findViewById(R.id.view_item_counts_rl);
            viewHolder.view_item_time = (TextView) convertView.findViewById(R.id.view_item_time);
            viewHolder.view_item_comment_img = (ImageView) convertView.findViewById(R.id.view_item_comment_img);
            viewHolder.view_item_comment_tv = (TextView) convertView.findViewById(R.id.view_item_comment_tv);
            viewHolder.view_item_bottom_line = convertView.findViewById(R.id.view_item_bottom_line);
            viewHolder.view_item_video_icon = (ImageView) convertView.findViewById(R.id.view_item_video_icon);

            // Sizes are forced only on fresh inflation; recycled rows already carry them in their
            // layout params.
            viewHolder.view_item_1_iv1.getLayoutParams().height = indexpic_h;
            viewHolder.view_item_1_iv2.getLayoutParams().height = indexpic_h;
            viewHolder.view_item_1_iv3.getLayoutParams().height = indexpic_h;
            viewHolder.view_item_1_iv3_fl.getLayoutParams().height = indexpic_h;
            viewHolder.view_item_1_iv1.getLayoutParams().width = indexpic_w;
            viewHolder.view_item_1_iv2.getLayoutParams().width = indexpic_w;
            viewHolder.view_item_1_iv3.getLayoutParams().width = indexpic_w;
            viewHolder.view_item_1_iv3_fl.getLayoutParams().width = indexpic_w;
            viewHolder.view_item_big_iv.getLayoutParams().height = index_big_h;
            viewHolder.view_item_big_iv_rl.getLayoutParams().height = index_big_h;
            viewHolder.view_item_big_iv.getLayoutParams().width = index_big_w;
            viewHolder.view_item_big_iv_rl.getLayoutParams().width = index_big_w;

            // The tag carries the holder, so later calls skip every findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final HotLineDataBean bean = list.get(position);
        // The added spaces pad the names against the neighbouring connector labels.
        viewHolder.view_item_username1.setText(bean.getUsername() + " ");
        // The colour comes from the module's button background setting. The app-wide colorScheme,
        // or #63a0f3, is passed as the default.
        viewHolder.view_item_username1.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3")));
        viewHolder.view_item_username2.setText(" " + bean.getForum_title() + " ");
        viewHolder.view_item_username2.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#63a0f3")));
        viewHolder.view_item_username_do.setText(bean.getType_name());
        // Only the exact string "1" counts as replied; null or any other value shows as not
        // replied.
        boolean isReplied = TextUtils.equals("1", bean.getIs_reply());

        // A new listener is attached on each bind so that it captures this row's final bean and
        // not one from an earlier bind.
        viewHolder.view_item_username2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!click_depart) return;
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getForum_id());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1DepartmentDetail", null), "", "", bundle);
            }
        });

        // Replied posts get a grey label and unreplied ones a red label.
        if (isReplied) {
            viewHolder.view_item_status.setTextColor(0xff9e9e9e);
            viewHolder.view_item_status.setText("已回复");
        } else {
            viewHolder.view_item_status.setTextColor(0xffff0000);
            viewHolder.view_item_status.setText("未回复");
        }

        viewHolder.view_item_time.setText(HotLineUtil.getFormmateTime(bean.getCreate_time()));

        ImageData avatar = bean.getAvatar();
        // Anonymous posts always show the default avatar, whatever avatar data they have.
        // Otherwise the avatar loads at 30 units square, with the same drawable as placeholder.
        if (TextUtils.equals("1", bean.getIs_anonymous())) {
            ThemeUtil.setImageResource(mContext, viewHolder.view_item_head_img, R.drawable.hotline_default_user_2x);
        } else {
            HotLineUtil.loadImage(mContext, avatar, viewHolder.view_item_head_img, Util.toDip(30f), Util.toDip(30f), R.drawable.hotline_default_user_2x);
        }
        // A null or empty comment count shows as "0".
        viewHolder.view_item_comment_tv.setText(TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num());

        boolean showIdentification = true;
        boolean hasVideo = TextUtils.equals("1", bean.getIs_have_video());
        // With exactly one image, the big image shows it and the video icon stays hidden, even
        // when the post has a video.
        if (bean.getImages() != null && bean.getImages().size() == 1) {
            // 有一张图的时候
            Util.setVisibility(viewHolder.view_item_1_pics_ll, View.GONE);
            Util.setVisibility(viewHolder.view_item_video_icon, View.GONE);
            HotLineUtil.loadImage(mContext, bean.getImages().get(0), viewHolder.view_item_big_iv, index_big_w, index_big_h, 0);
            Util.setVisibility(viewHolder.view_item_big_iv_rl, View.VISIBLE);
        } else {
            Util.setVisibility(viewHolder.view_item_big_iv_rl, View.GONE);
            // Exactly one image was handled above, so this branch sees two or more images.
            if (bean.getImages() != null && bean.getImages().size() > 0) {
                Util.setVisibility(viewHolder.view_item_1_pics_ll, View.VISIBLE);
                ArrayList<ImageData> pics = bean.getImages();
                ImageData imageItem = new ImageData();
                Util.setVisibility(viewHolder.view_item_1_iv1, View.VISIBLE);
                // Reset to the one-image state before filling. INVISIBLE rather than GONE keeps
                // the empty slots' space, so the filled cells keep their fixed width and stay left
                // aligned.
                Util.setVisibility(viewHolder.view_item_1_iv2, View.INVISIBLE);
                Util.setVisibility(viewHolder.view_item_1_iv3_fl, View.INVISIBLE);

                imageItem = pics.get(0);
                HotLineUtil.loadImage(mContext, imageItem, viewHolder.view_item_1_iv1, indexpic_w, indexpic_h, 0);
                if (pics.size() > 1) {
                    Util.setVisibility(viewHolder.view_item_1_iv2, View.VISIBLE);
                    Util.setVisibility(viewHolder.view_item_1_iv3_fl, View.INVISIBLE);
                    imageItem = pics.get(1);
                    HotLineUtil.loadImage(mContext, imageItem, viewHolder.view_item_1_iv2, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(viewHolder.view_item_1_iv2, View.INVISIBLE);
                }

                // The third cell overlays the total from getPics_num, not pics.size(). For
                // example, a pics_num of "5" shows "5图"; images after the third are not displayed.
                if (pics.size() > 2) {
                    Util.setVisibility(viewHolder.view_item_1_iv3_fl, View.VISIBLE);
                    Util.setVisibility(viewHolder.view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(viewHolder.view_item_iv_num, View.VISIBLE);
                    viewHolder.view_item_iv_num.setText(bean.getPics_num() + "图");
                    imageItem = pics.get(2);
                    HotLineUtil.loadImage(mContext, imageItem, viewHolder.view_item_1_iv3, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(viewHolder.view_item_1_iv3_fl, View.INVISIBLE);
                }
            } else {
                // With no images, a video post shows its thumbnail in the big image with the play
                // icon; a post with neither hides all media.
                Util.setVisibility(viewHolder.view_item_1_pics_ll, View.GONE);
                if (hasVideo) {
                    Util.setVisibility(viewHolder.view_item_video_icon, View.VISIBLE);
                    HotLineUtil.loadImage(mContext, bean.getVideoImg(), viewHolder.view_item_big_iv, index_big_w, index_big_h, 0);
                    Util.setVisibility(viewHolder.view_item_big_iv_rl, View.VISIBLE);
                    showIdentification = false;
                } else {
                    Util.setVisibility(viewHolder.view_item_big_iv_rl, View.GONE);

                }
            }
        }
        // The title gets a video marker only when hasVideo is true and the thumbnail was not
        // already shown, so video posts that have images are marked. The other flags stay false.
        SpannableStringUtil.setIdentification(mContext, viewHolder.view_item_content, bean.getTitle(), false, showIdentification ? hasVideo : false, false, false, false);
        // A tap anywhere on the row opens the post detail page by the bean's id.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModHotLineStyle1Detail1", null), "", "", bundle);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views, filled once per inflation and read back from the row's tag.
     */
    private class ViewHolder {
        public LinearLayout view_item_layout;
        public TextView view_item_username_to;
        public TextView view_item_username2;
        public TextView view_item_username1;
        public TextView view_item_username_do;
        public TextView view_item_status;
        public CircleImageView view_item_head_img;
        public TextView view_item_content;
        public LinearLayout view_item_1_pics_ll;
        public ImageView view_item_1_iv1;
        public ImageView view_item_1_iv2;
        public FrameLayout view_item_1_iv3_fl;
        public ImageView view_item_1_iv3;
        public TextView view_item_iv_num;
        public RelativeLayout view_item_big_iv_rl;
        public ImageView view_item_big_iv;
        public RelativeLayout view_item_counts_rl;
        public TextView view_item_time;
        public ImageView view_item_comment_img;
        public TextView view_item_comment_tv;
        public View view_item_bottom_line;
        public ImageView view_item_video_icon;
    }
}
