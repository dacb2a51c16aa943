/*
 * Binds spot list rows in an adapter-view list. Each row shows a title, which can be prefixed with
 * a coloured status tag, plus a cover thumbnail, content text, author avatar and name, and a
 * creation date, and it opens a detail screen when tapped. The constructor derives avatar and
 * thumbnail sizes from the screen width and reads this module's configuration by its sign. getView
 * applies those sizes once per inflated row and then rebinds the row data on every call.
 * appendData adds rows and also sets the is_mine flag that every row reads.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class SpotIndexAdapter extends DataListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Avatar width and height in pixels, both 6.7% of Variable.WIDTH; at a width of 1080 that is
     * (int) 72.36 = 72.
     */
    private int width = 0;//图片宽
    private int height = 0;//图片高
    /**
     * Height of the main content block: the avatar height plus 40 converted with dip2px.
     */
    private int main_ll_height;
    /**
     * Side of the square thumbnail: the avatar height plus 40 converted with toDip.
     */
    private int index_pic_size;
    private String sign;
    private boolean showStatus = false;

    /**
     * Set by appendData and read for every row, so the last appended batch decides whether all
     * rows show their status tag.
     */
    private boolean is_mine = false;
    /**
     * Configuration looked up once by sign; it supplies the card spacing and the live-detail
     * screen name.
     */
    private Map<String, String> module_data;

    public SpotIndexAdapter(Context context, String sign, boolean showStatus) {
        this.mContext = context;
        this.sign = sign;
        this.showStatus = showStatus;
        width = (int) (Variable.WIDTH * 0.067);
        height = (int) (Variable.WIDTH * 0.067);
        main_ll_height = height + Util.dip2px(40);
        index_pic_size = height + Util.toDip(40);
        mInflater = LayoutInflater.from(mContext);
        module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * Appends without removing duplicates. getView casts each row to SpotBean, so only SpotBean
     * items may be added.
     */
    public void appendData(ArrayList data, boolean is_mine) {
        items.addAll(data);
        this.is_mine = is_mine;
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookups and fixed sizes run only when a row is first inflated. A recycled
        // convertView reuses the holder kept in its tag, and everything after this branch is
        // rebound for each position.
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.spot1_list_index_item, null);
            holder.item_top_view = convertView.findViewById(R.id.item_top_view);
            holder.item_main_ll = (LinearLayout) convertView.findViewById(R.id.item_main_ll);
            holder.item_title_tv_tip = (TextView) convertView.findViewById(R.id.item_title_tv_tip);
            holder.item_title_tv = (TextView) convertView.findViewById(R.id.item_title_tv);
            holder.item_title_tv.setMaxLines(1);
            holder.item_title_tv.setEllipsize(TextUtils.TruncateAt.END);
            holder.item_title_right_ll = (LinearLayout) convertView.findViewById(R.id.item_title_right_ll);
            holder.item_tip_fl = (FrameLayout) convertView.findViewById(R.id.item_tip_fl);
            holder.item_tip_iv = (ImageView) convertView.findViewById(R.id.item_tip_iv);
            holder.item_comment_tv = (TextView) convertView.findViewById(R.id.item_comment_tv);
            holder.item_range_iv = (ImageView) convertView.findViewById(R.id.item_range_iv);
            holder.item_range_tv = (TextView) convertView.findViewById(R.id.item_range_tv);
            holder.item_main_content_rl = (RelativeLayout) convertView.findViewById(R.id.item_main_content_rl);
            holder.item_userinfo_rl = (RelativeLayout) convertView.findViewById(R.id.item_userinfo_rl);
            holder.item_user_img = (CircleImageView) convertView.findViewById(R.id.item_user_img);
            holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
            holder.is_reporter.setVisibility(View.GONE);
            holder.item_content_tv = (TextView) convertView.findViewById(R.id.item_content_tv);
            holder.item_username_time_rl = (RelativeLayout) convertView.findViewById(R.id.item_username_time_rl);
            holder.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
            holder.item_time_tv = (TextView) convertView.findViewById(R.id.item_time_tv);
            holder.item_content_iv = (ImageView) convertView.findViewById(R.id.item_content_iv);
            holder.item_content_iv_play = (ImageView) convertView.findViewById(R.id.item_content_iv_play);
            holder.item_bottom_view = convertView.findViewById(R.id.item_bottom_view);

            // The gap above each card comes from config and defaults to 10. A value of zero or
            // less hides the spacer view instead of giving it a margin.
            int card_vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 10);
            if (card_vertical_space > 0) {
                Util.setVisibility(holder.item_top_view, View.VISIBLE);
                LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) holder.item_top_view.getLayoutParams();
                paramsTop.setMargins(0, Util.toDip(card_vertical_space), 0, 0);
                holder.item_top_view.setLayoutParams(paramsTop);
            } else {
                Util.setVisibility(holder.item_top_view, View.GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_user_img.getLayoutParams();
            params.height = height;
            params.width = width;
            holder.item_user_img.setLayoutParams(params);
            // The reporter badge is a quarter of the avatar size and is pushed right by the avatar
            // height minus the badge size plus 4 dp, so it sits at the avatar's right edge. With a
            // height of 72, the badge is 18 px and its left margin is 54 px plus 4 dp.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
            params2.height = height / 4;
            params2.width = width / 4;
            params2.setMargins(height - (height / 4) + Util.dip2px(4), 0, 0, 0);
            holder.is_reporter.setLayoutParams(params2);
            holder.item_main_content_rl.getLayoutParams().height = main_ll_height;
            holder.item_content_iv.getLayoutParams().height = index_pic_size;
            holder.item_content_iv.getLayoutParams().width = index_pic_size;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SpotBean bean = (SpotBean) items.get(position);
        // Visibility is set both ways on every bind, because a recycled row may still show the
        // previous item's badge.
        if (TextUtils.equals(bean.getIs_reporter(), "1")) {
            Util.setVisibility(holder.is_reporter, View.VISIBLE);
        } else {
            Util.setVisibility(holder.is_reporter, View.GONE);
        }

        // Managed items, or every row when the list is the user's own, show the status text in
        // brackets ahead of the title. The status is coloured by status_colour, or white when that
        // is empty, and the title is black; both are rendered through Html.fromHtml.
        if (TextUtils.equals(bean.getTuwenol_manage(), "1") || is_mine) {
            String tuwenol_manage_text = bean.getStatus_text();
            tuwenol_manage_text = "[ " + tuwenol_manage_text + " ]";

            String tuwenol_manage_colour = TextUtils.isEmpty(bean.getStatus_colour()) ? "#ffffff" : bean.getStatus_colour();
            String mTitle = TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle();
            String html = "<" + "font color='" + tuwenol_manage_colour + "'" + ">"
                    + tuwenol_manage_text + "</font>" + "<" + "font color='" + "#000000" + "'" + ">" + mTitle + "</font>";

            holder.item_title_tv.setText(Html.fromHtml(html));
        } else {
            holder.item_title_tv.setText(TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle());
        }


        // A video cover takes priority over the picture list. A video pic with a null title is
        // not treated as a video.
        if (bean.getVideoPic() != null && "video".equals(bean.getVideoPic().getTitle())) {
            SpotUtil.loadImage(mContext, bean.getVideoPic(),
                    holder.item_content_iv, index_pic_size, index_pic_size, 0);
            Util.setVisibility(holder.item_content_iv, View.VISIBLE);
            Util.setVisibility(holder.item_content_iv_play, View.VISIBLE);
        } else if (bean.getPicList() != null && bean.getPicList().size() > 0) {
            SpotUtil.loadImage(mContext, bean.getPicList().get(0),
                    holder.item_content_iv, index_pic_size, index_pic_size, 0);
            Util.setVisibility(holder.item_content_iv, View.VISIBLE);
            Util.setVisibility(holder.item_content_iv_play, View.GONE);
        } else {
            Util.setVisibility(holder.item_content_iv_play, View.GONE);
            Util.setVisibility(holder.item_content_iv, View.GONE);
        }

        // Falls back to the title when the item has no content text.
        holder.item_content_tv.setText(TextUtils.isEmpty(bean.getContent()) ? bean.getTitle() : bean.getContent());
        SpotUtil.loadImage(mContext, bean.getAvatar(), holder.item_user_img,
                width, height, R.drawable.spot_touxiang);
        if (!TextUtils.isEmpty(bean.getUsername())) {
            Util.setVisibility(holder.item_user_name, View.VISIBLE);
            holder.item_user_name.setText(bean.getUsername());
        } else {
            Util.setVisibility(holder.item_user_name, View.GONE);
        }
        // create_time holds epoch seconds, so it is multiplied by 1000 to get milliseconds. A null
        // or non-numeric value throws NumberFormatException, and the date view is hidden instead.
        try {
            holder.item_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "MM月dd日"));
            holder.item_time_tv.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.item_time_tv.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so a recycled row opens the item it now shows;
        // the captured bean supplies the id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items with is_live_detail "1" open the live detail screen named in config, which
                // defaults to ModSpotDefaultLiveDetail. All other items open ModSpotDefaultDetail;
                // both screens get the item id in the bundle.
                if (!Util.isEmpty(bean.getIs_live_detail()) && TextUtils.equals("1", bean.getIs_live_detail())) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", bean.getId());
                    String spotLiveDetailStyle = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotDefaultLiveDetail");
                    Go2Util.goTo(mContext, Go2Util.join(sign,
                            spotLiveDetailStyle, null), "", "", mBundle);
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotDefaultDetail", null), "", "", mBundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only at inflation; it is stored as the row's
     * tag.
     */
    class ViewHolder {
        View item_top_view;
        LinearLayout item_main_ll;
        TextView item_title_tv_tip;
        TextView item_title_tv;
        LinearLayout item_title_right_ll;
        FrameLayout item_tip_fl;
        ImageView item_tip_iv;
        TextView item_comment_tv;
        ImageView item_range_iv;
        TextView item_range_tv;
        RelativeLayout item_main_content_rl;
        RelativeLayout item_userinfo_rl;
        CircleImageView item_user_img;
        ImageView is_reporter;
        TextView item_content_tv;
        RelativeLayout item_username_time_rl;
        TextView item_user_name;
        TextView item_time_tv;
        View item_bottom_view;
        ImageView item_content_iv;
        ImageView item_content_iv_play;
    }
}
