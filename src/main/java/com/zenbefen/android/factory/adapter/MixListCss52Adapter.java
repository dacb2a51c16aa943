/*
 * Shows ItemBaseBean entries as image cards in a RecyclerView, with each image fixed to a size
 * derived from the screen width. Callers fill it through appendData, which adds entries and
 * refreshes the view. clearData only empties the list, so the view updates on the next notify.
 * Tapping a card's image passes its bean to the OnItemClickListener when one is set.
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
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MixListCss52Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected List<ItemBaseBean> items = new ArrayList<>();
    private Context mContext;
    protected int imgWidth;
    protected int imgHeight;

    protected OnItemClickListener onItemClickListener;

    public MixListCss52Adapter(Context mContext) {
        this.mContext = mContext;
        // Width is 52% of Variable.WIDTH, and the height keeps a 195:115 ratio with integer
        // division; a width of 1080 gives 561 by 330.
        imgWidth = (int) (Variable.WIDTH * 0.52);
        imgHeight = imgWidth * 115 / 195;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearData() {
        items.clear();
    }

    public void appendData(List<ItemBaseBean> data) {
        // Null input is ignored and triggers no refresh.
        if (data == null) {
            return;
        }

        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_52_list_item, null));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        RoundedImageView imageView = holder.retrieveView(R.id.item_iv);

        // The layout size is set before loading so the image loader requests the same dimensions
        // the view shows.
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, imgWidth, imgHeight);

        // Only the image reacts to taps, not the whole row.
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (onItemClickListener != null) {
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
