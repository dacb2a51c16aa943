/*
 * Binds system message comments into a single row layout: the commenter's avatar, name, text and
 * time, a grid of pictures, and an optional reply block with its own avatar and pictures. Each
 * picture grid gets a fresh UserMessageSystemCommentPicAdapter from setPicView. That adapter is
 * given the grid's available width so it can size the thumbnails, and it uses sign to open the
 * image viewer.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MessageCommentBean;
import com.zenbefen.android.factory.bean.MessageReplyBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class UserMessageSystemCommentAdapter extends BaseSimpleSmartRecyclerAdapter<MessageCommentBean, RVBaseViewHolder> {

    /**
     * Passed on to each picture adapter for the image viewer it opens.
     */
    private String sign;

    public UserMessageSystemCommentAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewCached) {
        // One layout serves every row, so no view type is overridden.
        return getViewHolder(LayoutInflater.from(mContext).inflate(R.layout.usercenter_msg_system_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        MessageCommentBean data = items.get(position);
        holder.setImageView(R.id.comment_avatar, data.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.comment_username, data.getUser_name());
        holder.setTextView(R.id.comment_content, data.getContent());
        // The second argument is the pattern create_time is given in.
        holder.setTextView(R.id.comment_time, MXUTimeFormatUtil.format_StyleListDetail2(data.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));

        NoScrollGridView gridView = (NoScrollGridView) holder.retrieveView(R.id.pic_gridview);
        // A null or empty picture list hides the grid so a reused row does not show the previous
        // item's pictures.
        if (data.getPics() != null && data.getPics().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // The comment grid gets the screen width less 64 dp.
            setPicView(gridView, data.getPics(), Variable.WIDTH - SizeUtils.dp2px(64));
        } else {
            gridView.setVisibility(View.GONE);
        }
        LinearLayout layout = (LinearLayout) holder.retrieveView(R.id.reply_layout);
        // No reply bean hides the whole reply block; otherwise every reply view is rebound.
        if (data.getReplyBean() != null) {
            MessageReplyBean replyBean = data.getReplyBean();
            layout.setVisibility(View.VISIBLE);
            // The reply avatar falls back to a different drawable than the comment avatar.
            holder.setImageView(R.id.reply_comment_avatar, replyBean.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), R.drawable.user_msg_system_avatar);
            holder.setTextView(R.id.reply_username, replyBean.getUser_name());
            holder.setTextView(R.id.reply_comment_content, replyBean.getContent());
            NoScrollGridView replyGridView = (NoScrollGridView) holder.retrieveView(R.id.reply_pic_gridview);
            if (replyBean.getPics() != null && replyBean.getPics().size() > 0) {
                replyGridView.setVisibility(View.VISIBLE);
                // Reply pictures sit in a narrower space, the screen width less 100 dp.
                setPicView(replyGridView, replyBean.getPics(), Variable.WIDTH - SizeUtils.dp2px(100));
            } else {
                replyGridView.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

    }

    private void setPicView(NoScrollGridView view, ArrayList<IndexPicBean> data, int parentPicWidth) {
        // A new adapter is made on each bind, so sizes from an earlier item never carry over.
        UserMessageSystemCommentPicAdapter adapter = new UserMessageSystemCommentPicAdapter(mContext, sign, parentPicWidth);
        view.setAdapter(adapter);
        view.setFocusableInTouchMode(false);
        view.requestFocus();

        // The column count follows the picture count: one picture gives 1 column, two give 2, and
        // three or more give 3. This matches the divisors the picture adapter uses for its widths.
        switch (data.size()) {
            case 1:
                view.setNumColumns(1);
                break;
            case 2:
                view.setNumColumns(2);
                break;
            default:
                view.setNumColumns(3);
                break;
        }
        // Data is added last, after the adapter is attached and the columns are set; appendData is
        // also where the picture adapter works out its sizes.
        adapter.appendData(data);
    }
}
