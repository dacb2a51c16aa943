/*
 * Renders live-chat lines as one TextView each, with the sender's name (or a visitor label)
 * followed by the message, and colours the name part differently when the sender is the host in
 * the LivePerson. The list is the caller's own object, held by reference, so clearData empties the
 * caller's list too.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.tencentlive7.helper.LivePerson;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;

public class Spot7ShowHostLiveChatAdapter extends RecyclerView.Adapter<Spot7ShowHostLiveChatAdapter.ChatRVViewHolder> {
    /**
     * Held by reference rather than copied, so changes made by the caller or by clearData show up
     * in both places.
     */
    private List<Spot4LiveMessageBean> messageBeans;
    private Context mContext;
    protected LivePerson mLivePerson;

    public Spot7ShowHostLiveChatAdapter(Context context, LivePerson livePerson, List<Spot4LiveMessageBean> beans) {
        messageBeans = beans;
        mContext = context;
        mLivePerson = livePerson;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public void clearData() {
        messageBeans.clear();
        notifyDataSetChanged();
    }

    @Override
    public ChatRVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item's root element are not
        // applied.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spot7_live_item_rv_comment_normal, null);
        return new ChatRVViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ChatRVViewHolder holder, int position) {
        Spot4LiveMessageBean messageBean = messageBeans.get(position);
        // Falls back to the visitor string when the sender has no name.
        String name = ResourceUtils.getString(R.string.chat_visitor);
        if (!TextUtils.isEmpty(messageBean.getUser_name())) {
            name = messageBean.getUser_name();
        }
        // The xx_live_chat format wraps the name, and the message content is appended after it.
        String title = mContext.getString(R.string.xx_live_chat, name) + messageBean.getContent();
        holder.tv_userName.setText(title);

        SpannableStringBuilder style = new SpannableStringBuilder(holder.tv_userName.getText().toString());

        ForegroundColorSpan yellowColorSpan;
        // Host messages use one highlight colour and everyone else another; the host is matched by
        // comparing the host id with the sender's user id, which must not be empty.
        if (!Util.isEmpty(messageBean.getUser_id()) && mLivePerson.getHostId().equals(messageBean.getUser_id())) {
            yellowColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_f6a623));
        } else {
            yellowColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.live_color_ffda81));
        }
        ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.white));
        // The split at name.length() + 1 assumes the formatted text begins with the name followed
        // by one character; for name "Amy", characters 0–3 get the highlight and the rest are
        // white.
        style.setSpan(yellowColorSpan, 0, name.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(whiteColorSpan, name.length() + 1, holder.tv_userName.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_userName.setText(style);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messageBeans == null ? 0 : messageBeans.size();
    }


    /**
     * Caches the row's container and its single text view so they are looked up once per view.
     */
    class ChatRVViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_parent;
        public TextView tv_userName;


        public ChatRVViewHolder(View itemView) {
            super(itemView);
            ll_parent = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_userName = (TextView) itemView.findViewById(R.id.tv_userName);
        }
    }
}
