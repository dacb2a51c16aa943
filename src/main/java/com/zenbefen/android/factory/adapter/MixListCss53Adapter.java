/*
 * Shows ItemBaseBean entries as tall cards in a RecyclerView, where the last position is always
 * drawn as a "more" card instead of its own content. onBindViewHolder picks between the two looks
 * by position, and the click handler makes the same test. A tap on the last card opens the bean's
 * outlink through Go2Util, and a tap on any other card goes to the OnItemClickListener. Data
 * arrives through appendData, which refreshes, while clearData empties the list without a refresh.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixListCss53Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private List<ItemBaseBean> items = new ArrayList<>();
    private Context mContext;
    private int imgWidth;
    private int imgHeight;

    private OnItemClickListener onItemClickListener;

    public MixListCss53Adapter(Context mContext) {
        this.mContext = mContext;
        // Card width is 65% of Variable.WIDTH and the height follows a 244:331 ratio; a width of
        // 1080 gives 702 by 952 after integer division.
        imgWidth = (int) (Variable.WIDTH * 0.65);
        imgHeight = imgWidth * 331 / 244;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearData() {
        items.clear();
    }

    public void appendData(List<ItemBaseBean> data) {
        if (data == null) {
            return;
        }

        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_53_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position) {
        final ItemBaseBean bean = items.get(position);

        // The card size is applied to the content layout on every bind.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(imgWidth, imgHeight);
        holder.retrieveView(R.id.item_content_layout).setLayoutParams(layoutParams);
        // Both branches set every visibility because holders are reused, so a holder that showed
        // the more card may next show a normal card, or the reverse.
        if (position == getItemCount() - 1) {
            holder.setVisibility(R.id.item_more_layout, true);
            holder.setVisibility(R.id.item_big_shape_iv, true);

            holder.setVisibility(R.id.item_title_tv, false);
            holder.setVisibility(R.id.item_shape_iv, false);

            // The more card uses a fixed drawable, but its bean still supplies the outlink opened
            // on tap.
            holder.setImageResource(R.id.item_iv, R.drawable.mix_item_more_bg);
        } else {
            holder.setImageView(R.id.item_iv, bean.getImgUrl(), imgWidth, imgHeight, ImageLoaderUtil.loading_400);
            holder.setTextView(R.id.item_title_tv, bean.getTitle());

            holder.setVisibility(R.id.item_more_layout, false);
            holder.setVisibility(R.id.item_big_shape_iv, false);

            holder.setVisibility(R.id.item_title_tv, true);
            holder.setVisibility(R.id.item_shape_iv, true);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The position captured at bind time is compared with the item count at the moment
                // of the tap.
                if (position == getItemCount() - 1) {
                    Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
                } else if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }
}
