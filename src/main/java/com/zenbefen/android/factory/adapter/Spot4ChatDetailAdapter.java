/*
 * Shows live chat messages in a list. Each row is drawn differently for the signed-in user's own
 * messages versus others', and for text or reply messages versus gift messages. Messages live in
 * the adapter's own chatLists: appendData adds to the end, appendNewData puts a batch at the head,
 * and clearData empties the list, each followed by a redraw. getView binds a row and checks,
 * through SpotPraiseDataUtil and the FinalDb, whether the user liked the message. Like and reply
 * taps go to the listeners set through the two setters, while report taps open the
 * SpotCreateReport page for this sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

/**
 * 直播消息列表适配器
 */
public class Spot4ChatDetailAdapter extends DataListAdapter {
    private Context mContext;
    private FinalDb fdb;
    /**
     * Module sign used both for the like lookup and to build the report page target.
     */
    private String sign;
    private ArrayList<Spot4LiveMessageBean> chatLists;
    private int imageWidth;

    /**
     * Both listeners are called directly from row taps, so they must be set before any row can be
     * tapped.
     */
    protected SetOnDianZanClickListener msetOnDianZanClickListener;
    protected SetOnReplyClickListener msetOnReplyClickListener;

    public void setOnDianZanClickListener(SetOnDianZanClickListener msetOnDianZanClickListener) {
        this.msetOnDianZanClickListener = msetOnDianZanClickListener;
    }

    public void setOnReplyClickListener(SetOnReplyClickListener msetOnReplyClickListener) {
        this.msetOnReplyClickListener = msetOnReplyClickListener;
    }

    /**
     * Starts with an empty message list; the context is used for inflation, images and navigation.
     */
    public Spot4ChatDetailAdapter(Context context, String sign, FinalDb fb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fb;
        this.chatLists = new ArrayList<>();
        // Avatar size in pixels is Variable.WIDTH times 0.074, truncated; for a WIDTH of 1080 that
        // is 79.92, cast to 79.
        imageWidth = (int) (Variable.WIDTH*0.074);
    }

    //追加数据
    @Override
    public void appendData(ArrayList data) {
        // Elements are added unchecked from a raw list. Each must be a Spot4LiveMessageBean, or
        // getView fails when it reads that position.
        chatLists.addAll(data);
        notifyDataSetChanged();
    }

    //刷新数据
    public void appendNewData(ArrayList data) {
        // Walking backwards and inserting at 0 keeps the batch's own order at the head: batch [a,
        // b] onto [c] gives [b, c] and then [a, b, c].
        for (int i = data.size() - 1; i >= 0; i--) {
            chatLists.add(0, (Spot4LiveMessageBean) data.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        chatLists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts chatLists, so only messages passed in through these methods are shown.
        return chatLists.size();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // Each inflated row caches its views in a ViewHolder stored as the tag; recycled rows skip
        // the lookups and reuse the cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot4_chat_message_item, null);
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_left_content_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_time = (TextView) convertView.findViewById(R.id.item_left_time);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
            holder.item_left_zan_view = convertView.findViewById(R.id.item_left_zan_view);
            holder.item_left_zan_icon = (ImageView) convertView.findViewById(R.id.item_left_zan_icon);
            holder.item_left_zan = (TextView) convertView.findViewById(R.id.item_left_zan);
            holder.item_left_zan_tip = (TextView) convertView.findViewById(R.id.item_left_zan_tip);
            holder.item_left_reply = (TextView) convertView.findViewById(R.id.item_left_reply);
            holder.itemLeftReport = (TextView) convertView.findViewById(R.id.item_left_report);
            holder.reply_item_left_rl = (RelativeLayout) convertView.findViewById(R.id.reply_item_left_rl);
            holder.reply_item_left_name = (TextView) convertView.findViewById(R.id.reply_item_left_name);
            holder.reply_item_left_time = (TextView) convertView.findViewById(R.id.reply_item_left_time);
            holder.reply_item_left_message = (TextView) convertView.findViewById(R.id.reply_item_left_message);
            holder.item_content_rl = (RelativeLayout) convertView.findViewById(R.id.item_content_rl);
            holder.item_gift_rl = (LinearLayout) convertView.findViewById(R.id.item_gift_rl);
            holder.item_gift_name = (TextView) convertView.findViewById(R.id.item_gift_name);
            holder.item_gift_img = (ImageView) convertView.findViewById(R.id.item_gift_img);
            holder.item_gift_num = (TextView) convertView.findViewById(R.id.item_gift_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A message is the user's own when its user_id equals Variable.SETTING_USER_ID. That test
        // drives the background, text colors, avatar side, reply background and like icon, and
        // getUser_id must be non-null wherever equals is called on it.
        final Spot4LiveMessageBean bean = chatLists.get(i);
        //名称颜色
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            //根据ID判断，红色color间隔
            ThemeUtil.setBackground(mContext, holder.item_left_content_layout, R.drawable.spot4_live_chat_red);
            // All six text views turn white on the own-message bubble.
            holder.item_left_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_time.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_message.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_zan.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_reply.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.item_left_zan_tip.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            //白色背景
            ThemeUtil.setBackground(mContext, holder.item_left_content_layout, R.drawable.spot4_live_chat_white);
            // Other users' names take the configured attrs/colorScheme color, falling back to
            // #4c8fcc.
            holder.item_left_name.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#4c8fcc"));
            holder.item_left_time.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_message.setTextColor(ContextCompat.getColor(mContext, R.color.uvv_black));
            holder.item_left_zan.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_reply.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            holder.item_left_zan_tip.setTextColor(ContextCompat.getColor(mContext, R.color.zan));
        }
        //头像显示
        if (TextUtils.equals(bean.getUser_id(), Variable.SETTING_USER_ID)) {
            // Own messages show the user's avatar in the right header. The left header is hidden
            // with INVISIBLE, which keeps its space in the layout.
            Util.setVisibility(holder.item_left_header, View.INVISIBLE);
            Util.setVisibility(holder.item_right_header, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header, R.drawable.live_chat_avatar, imageWidth, imageWidth);
        } else {
            Util.setVisibility(holder.item_left_header, View.VISIBLE);
            Util.setVisibility(holder.item_right_header, View.INVISIBLE);
            // Another user's avatar loads only when the message carries one.
            if (bean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), holder.item_left_header, R.drawable.live_chat_avatar, imageWidth, imageWidth);
            }
        }

        // The user name is placed into the spot_live_send_gift_user format string.
        holder.item_left_name.setText(String.format(Util.getString(R.string.spot_live_send_gift_user), bean.getUser_name()));
        // create_time is read as seconds and scaled to milliseconds; a value that converts to 0
        // shows no time.
        holder.item_left_time.setText(getTime(ConvertUtils.toLong(bean.getCreate_time()) * 1000L));
        // Types 0 and 1 share the text layout and type 3 uses the gift layout; any other type
        // changes neither layout's visibility.
        if (bean.getType().equals("0") || bean.getType().equals("1")) {
            Util.setVisibility(holder.item_content_rl, View.VISIBLE);
            Util.setVisibility(holder.item_gift_rl, View.GONE);
            //文字消息和回复消息
            if (!Util.isEmpty(bean.getContent())) {
                holder.item_left_message.setText(bean.getContent());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }


            // The quoted reply block appears only when reply_user_id is non-empty, and its bubble
            // background follows the same own-versus-other split.
            if (!Util.isEmpty(bean.getReply_user_id())) {
                holder.reply_item_left_rl.setVisibility(View.VISIBLE);
                if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
                    holder.reply_item_left_rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.chat_round_background_right));
                } else {
                    holder.reply_item_left_rl.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.chat_round_background_left));
                }
                holder.reply_item_left_name.setText(String.format(Util.getString(R.string.spot_live_send_gift_user), bean.getReply_user_name()));
                holder.reply_item_left_time.setText(getTime(ConvertUtils.toLong(bean.getReply_create_time()) * 1000L));
                holder.reply_item_left_message.setText(bean.getReply_content());
            } else {
                holder.reply_item_left_rl.setVisibility(View.GONE);
            }
            // The like-icon lookup is posted with zero delay, so it runs on this Handler's looper
            // after getView returns rather than during binding. It captures this holder and bean.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A non-empty result means the current user has liked this message and selects
                    // the pressed icon. Icon set 2 is used for own messages and set 1 for others.
                    ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
                    if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
                        if (supportDate != null && supportDate.size() > 0) {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon2);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_icon2);
                        }
                    } else {
                        if (supportDate != null && supportDate.size() > 0) {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_press_icon1);
                        } else {
                            ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live_interaction_like_icon1);
                        }
                    }
                }
            }, 0);

            // The like count text comes straight from the bean.
            holder.item_left_zan.setText(bean.getZan());
        } else if (bean.getType().equals("3")) {
            Util.setVisibility(holder.item_content_rl, View.GONE);
            Util.setVisibility(holder.item_gift_rl, View.VISIBLE);
            //礼物
            holder.item_gift_name.setText(String.format(mContext.getResources().getString(R.string.spot_live_send_gift_name), bean.getGoods_title()));
            holder.item_gift_num.setText("x" + bean.getGoods_num());
            // The gift image, 20dp square, loads only when the message has goods_img.
            if (bean.getGoods_img()!=null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getGoods_img().getMedium_image(), holder.item_gift_img, R.drawable.spot_tx_icon_gift_default, Util.dip2px(20), Util.dip2px(20));
            }
        }
        /**点赞**/
        holder.item_left_zan_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Tapping either the like area or the count passes this bean and holder, so the
                // listener can update this row's like views directly.
                msetOnDianZanClickListener.onDianZanClickListener(bean, holder);
            }
        });
        holder.item_left_zan.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                msetOnDianZanClickListener.onDianZanClickListener(bean, holder);
            }
        });
        // Reply taps pass only the message id.
        holder.item_left_reply.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId());
            }
        });
        holder.itemLeftReport.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The report page receives the message id, content, author id and author name, and
                // is reached through Go2Util using this sign and SpotCreateReport.
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putString("content", bean.getContent());
                bundle.putString("userid", bean.getUser_id());
                bundle.putString("username", bean.getUser_name());
                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCreateReport", null), "", "", bundle);
            }
        });
        return convertView;
    }


    /**
     * Caches one row's views. It is public because it is handed to the like listener, which may
     * update its fields.
     */
    public static class ViewHolder {
        public RelativeLayout item_left_layout;
        public CircleImageView item_left_header;
        public CircleImageView item_right_header;
        public RelativeLayout item_left_content_layout;
        public TextView item_left_name;
        public TextView item_left_time;
        public TextView item_left_message;
        public LinearLayout item_left_zan_view;
        public ImageView item_left_zan_icon;
        public TextView item_left_zan;
        public TextView item_left_zan_tip;
        public TextView item_left_reply;
        public TextView itemLeftReport;
        public RelativeLayout reply_item_left_rl;
        public TextView reply_item_left_name;
        public TextView reply_item_left_time;
        public TextView reply_item_left_message;

        public RelativeLayout item_content_rl;
        public LinearLayout item_gift_rl;
        public TextView item_gift_name;
        public ImageView item_gift_img;
        public TextView item_gift_num;
    }

    /**
     * Formats a millisecond timestamp as month-day hour:minute with no year, in the default time
     * zone; 0 gives an empty string.
     */
    private String getTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        } else {
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);//设置日期格式
            return df.format(new Date(timestamp));
        }
    }

    /**
     * Receives like taps with the tapped message and its row's holder.
     */
    public interface SetOnDianZanClickListener {
        void onDianZanClickListener(Spot4LiveMessageBean bean, ViewHolder holder);
    }

    /**
     * Receives reply taps with the message id.
     */
    public interface SetOnReplyClickListener {
        void onReplyClickLsitener(String messageId);
    }
}
