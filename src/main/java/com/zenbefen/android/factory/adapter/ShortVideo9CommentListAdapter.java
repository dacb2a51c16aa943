/*
 * Renders comment rows from CommentBean items: a 30dp square avatar, the commenter's name, the
 * comment text and a formatted publish time. Item storage comes from the smart-refresh base
 * adapter, whose own bind runs before this row's views are filled.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class ShortVideo9CommentListAdapter extends BaseSimpleSmartRecyclerAdapter<CommentBean, RVBaseViewHolder>{

    public ShortVideo9CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewFromList) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.short_video9_comment_list_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean viewFromList) {
        super.onBindViewHolder(holder, position, viewFromList);
        CommentBean item = items.get(position);
        holder.setImageView(R.id.comment_avatar, item.getAvatar(), SizeUtils.dp2px(30), SizeUtils.dp2px(30), ImageLoaderUtil.default_avatar);
        holder.setTextView(R.id.comment_name, item.getNickName());
        holder.setTextView(R.id.comment_content, item.getContent());
        // pubTime is in seconds; appending "000" as text turns it into milliseconds, so "1500"
        // becomes 1500000, which is then shown as month-day hour:minute. An empty value leaves the
        // time blank instead of formatting a zero.
        String comment_time = "";
        if (!Util.isEmpty(item.getPubTime())) {
            comment_time = DataConvertUtil.getRefrshTime(ConvertUtils.toLong(item.getPubTime() + "000"), "MM-dd HH:mm");
        }
        holder.setTextView(R.id.comment_time, comment_time);
    }

}
