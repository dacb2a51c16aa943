/*
 * RecyclerView adapter over NewsRewardBean rows that keeps one chosen index. A tap stores the
 * holder's current position in checked, redraws all rows so only that row is tinted, and passes
 * the bean to the listener. clearData resets the choice along with the rows, so an old index
 * cannot tint a row of new data.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsRewardBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVSimpleBaseAdapter;

/**
 * Gifts a reader can reward a news item with: picture and name. A tap marks the gift as chosen
 * and hands it to the listener.
 */
public class NewsDetailRewardAdapter extends RVSimpleBaseAdapter<RVBaseViewHolder> {
    private final OnItemClickListener listener;
    /**
     * Index of the chosen gift; -1 when none is chosen.
     */
    private int checked = -1;

    public NewsDetailRewardAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public void clearData() {
        items.clear();
        checked = -1;
        notifyDataSetChanged();
    }

    @Override
    protected RVBaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.news_reward_item, parent, false));
    }

    @Override
    protected void bindHolder(final RVBaseViewHolder holder, final int position) {
        final NewsRewardBean bean = (NewsRewardBean) items.get(position);
        holder.setTextView(R.id.news_reward_item_title, bean.getGoods_title());
        ImageLoaderUtil.loadingImg(mContext, bean.getGoods_img(), (ImageView) holder.retrieveView(R.id.news_reward_item_img));
        // Set on every bind, so a recycled row loses the tint when it is not the chosen one.
        holder.itemView.setBackgroundColor(position == checked ? 0x1a1e90ff : 0x00000000);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is used rather than the captured position, which can be out
                // of date after the list changes.
                checked = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
