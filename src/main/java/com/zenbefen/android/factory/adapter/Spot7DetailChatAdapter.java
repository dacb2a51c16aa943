/*
 * Binds chat messages to a RecyclerView: each row is laid out as the signed-in user's own bubble
 * on the right or someone else's on the left, and shows either text or a gift. Callers add older
 * messages with appendNewData, which puts them at the top, and register a SetOnReplyClickListener
 * so that tapping a bubble reports the message id. The static getCommentDate turns a Unix-seconds
 * timestamp into a time, a relative-day label or a month-day string, depending on how many days
 * have passed.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

/**
 * Rows come from the inherited items list, and every entry is cast to Spot4LiveMessageBean when
 * bound.
 */
public class Spot7DetailChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    /**
     * Side length in pixels used for both dimensions of the avatar image request.
     */
    private int imageWidth;


    private FinalDb fdb;

    public Spot7DetailChatAdapter(Context mContext, String sign, FinalDb fdb) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.fdb = fdb;
        // The avatar size is 7.4% of the screen width held in Variable.WIDTH; for example, 1080
        // gives (int) 79.92 = 79 px.
        imageWidth = (int) (Variable.WIDTH * 0.074);
    }

    /**
     * Inserts the batch in front of the current rows and keeps the batch's own order, then
     * refreshes the whole list; every element must be a Spot4LiveMessageBean or the cast throws.
     */
    public void appendNewData(ArrayList newsDatas) {
        // Walking backwards while inserting at index 0 keeps the order: with items [C] and a batch
        // [A, B], inserting B gives [B, C], then inserting A gives [A, B, C].
        for (int i = newsDatas.size() - 1; i >= 0; i--) {
            items.add(0, (Spot4LiveMessageBean) newsDatas.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeaderView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot7_detail_chat_message_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isHeaderView) {
        super.onBindViewHolder(holder, position, isHeaderView);

        CircleImageView item_left_header = (CircleImageView) holder.retrieveView(R.id.spot7_chat_item_left_header);
        CircleImageView item_right_header = (CircleImageView) holder.retrieveView(R.id.spot7_chat_item_right_header);
        LinearLayout item_left_info = (LinearLayout) holder.retrieveView(R.id.spot7_chat_item_left_info);
        TextView item_left_name = (TextView) holder.retrieveView(R.id.spot7_chat_item_left_name);
        TextView item_left_time = (TextView) holder.retrieveView(R.id.spot7_chat_item_left_time);
        LinearLayout item_right_info = (LinearLayout) holder.retrieveView(R.id.spot7_chat_item_right_info);
        TextView item_right_time = (TextView) holder.retrieveView(R.id.spot7_chat_item_right_time);
        TextView item_right_name = (TextView) holder.retrieveView(R.id.spot7_chat_item_right_name);
        RelativeLayout item_content_rl = (RelativeLayout) holder.retrieveView(R.id.spot7_chat_item_content_rl);
        TextView item_message = (TextView) holder.retrieveView(R.id.spot7_chat_item_message);
        LinearLayout item_gift_rl = (LinearLayout) holder.retrieveView(R.id.spot7_chat_item_gift_rl);
        TextView item_gift_name = (TextView) holder.retrieveView(R.id.spot7_chat_item_gift_name);
        ImageView item_gift_img = (ImageView) holder.retrieveView(R.id.spot7_chat_item_gift_img);
        TextView item_gift_num = (TextView) holder.retrieveView(R.id.spot7_chat_item_gift_num);


        // A fresh params object is built on each bind so that a recycled row does not carry over
        // the ALIGN_PARENT_RIGHT or ALIGN_PARENT_LEFT rule from its previous message; the bubble
        // always sits 6dp below the user-info view.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.BELOW, R.id.spot7_chat_item_user_info);
        rlParams.setMargins(0, Util.dip2px(6), 0, 0);
        final Spot4LiveMessageBean bean = (Spot4LiveMessageBean) items.get(position);
        // A message counts as the user's own only when its user id equals
        // Variable.SETTING_USER_ID; it then goes right, and the left header and info are hidden
        // explicitly because row views are reused.
        if (bean.getUser_id().equals(Variable.SETTING_USER_ID)) {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            item_content_rl.setBackgroundResource(R.drawable.spot7_chat_item_right_bg);
            Util.setVisibility(item_left_header, View.GONE);
            Util.setVisibility(item_right_header, View.VISIBLE);
            Util.setVisibility(item_left_info, View.GONE);
            Util.setVisibility(item_right_info, View.VISIBLE);
            // When a reply target is set, the name line uses the reply format string with the
            // sender and replied-to names; otherwise it shows the sender name alone.
            if (!Util.isEmpty(bean.getReply_user_id())) {
                item_right_name.setText(String.format(Util.getString(R.string.spot7_detail_chat_reply), bean.getUser_name(), bean.getReply_user_name()));
            } else {
                item_right_name.setText(bean.getUser_name());
            }
            item_right_time.setText(getCommentDate(mContext, bean.getCreate_time()));
            // The user's own avatar comes from the stored setting, not from the message bean.
            ImageLoaderUtil.loadingImg(mContext, Variable.SETTING_USER_AVATAR, item_right_header, R.drawable.live_chat_avatar, imageWidth, imageWidth);
        } else {
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            item_content_rl.setBackgroundResource(R.drawable.spot7_chat_item_left_bg);
            Util.setVisibility(item_left_header, View.VISIBLE);
            Util.setVisibility(item_right_header, View.GONE);
            Util.setVisibility(item_left_info, View.VISIBLE);
            Util.setVisibility(item_right_info, View.GONE);
            if (!Util.isEmpty(bean.getReply_user_id())) {
                item_left_name.setText(String.format(Util.getString(R.string.spot7_detail_chat_reply), bean.getUser_name(), bean.getReply_user_name()));
            } else {
                item_left_name.setText(bean.getUser_name());
            }
            item_left_time.setText(getCommentDate(mContext, bean.getCreate_time()));
            // Other users' avatars load only when the bean has an avatar object.
            if (bean.getAvatar() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getAvatar().getUrl(), item_left_header, R.drawable.live_chat_avatar, imageWidth, imageWidth);
            }
        }
        item_content_rl.setLayoutParams(rlParams);

        // Type "0" is a text message: the gift block is hidden, and the text view is hidden too
        // when the content is empty.
        if (bean.getType().equals("0")) {
            Util.setVisibility(item_message, View.VISIBLE);
            Util.setVisibility(item_gift_rl, View.GONE);
            if (!Util.isEmpty(bean.getContent())) {
                item_message.setText(bean.getContent());
                Util.setVisibility(item_message, View.VISIBLE);
            } else {
                Util.setVisibility(item_message, View.GONE);
            }
        } else if (bean.getType().equals("3")) {
            Util.setVisibility(item_message, View.GONE);
            Util.setVisibility(item_gift_rl, View.VISIBLE);
            item_gift_name.setText(String.format(mContext.getResources().getString(R.string.spot_live_send_gift_name), bean.getGoods_title()));
            item_gift_num.setText("x" + bean.getGoods_num());
            if (bean.getGoods_img() != null) {
                ImageLoaderUtil.loadingImg(mContext, bean.getGoods_img().getMedium_image(), item_gift_img, R.drawable.spot_tx_icon_gift_default, Util.dip2px(20), Util.dip2px(20));
            }
        }

        // The tap calls the registered reply listener with this message's id, so
        // setOnReplyClickListener has to be called before rows can be tapped.
        item_content_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId());
            }
        });

    }

    /**
     * Returns "" for an empty date or one that is not a number; otherwise the result depends on
     * elapsed days, rounded up: 4 or more gives month and day, 3 and 2 give fixed string
     * resources, and anything lower gives HH:mm.
     */
    public static String getCommentDate(Context context, String date) {
        StringBuffer stringBuffer = new StringBuffer();
        if (Util.isEmpty(date)) {
            return "";
        }
        try {
            // The input is in seconds since the epoch, so it is scaled to milliseconds to match
            // System.currentTimeMillis and Date.
            long lTemp = Long.parseLong(date) * 1000;
            // 距今天数，向上取整
            long days = (long)java.lang.Math.ceil((System.currentTimeMillis() - lTemp) / 24 / 60 / 60 / 1000f);
            if (days >= 4) {
                stringBuffer.append(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(lTemp)));
            } else if (days == 3) {
                stringBuffer.append(context.getResources().getString(R.string.spot7_detail_chat_time1));
            } else if (days == 2) {
                stringBuffer.append(context.getResources().getString(R.string.spot7_detail_chat_time2));
            } else {
                stringBuffer.append(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(lTemp)));
            }
        } catch (Exception e) {
            stringBuffer.append("");
        }
        return stringBuffer.toString();
    }

    /**
     * Receives reply taps; the field is null until setOnReplyClickListener is called.
     */
    protected SetOnReplyClickListener msetOnReplyClickListener;

    public void setOnReplyClickListener(SetOnReplyClickListener l) {
        msetOnReplyClickListener = l;
    }

    /**
     * Callback for a tap on a message bubble; it receives the message's id.
     */
    public interface SetOnReplyClickListener {
        void onReplyClickLsitener(String id);
    }
}
