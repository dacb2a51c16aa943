/*
 * Shows ItemBaseBean entries as image cards with an optional title and publish date in a
 * RecyclerView, both switched on or off by constructor flags. Card size comes from the screen
 * width. The constructor sets a 45% width, and each bind recomputes the size from the current item
 * count, writing it back to the shared imgWidth and imgHeight fields. Data comes in through
 * appendData, which refreshes, and taps on the image go to the OnItemClickListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MixListCss57Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected List<ItemBaseBean> items = new ArrayList<>();
    private Context mContext;
    protected int imgWidth;
    protected int imgHeight;

    /**
     * Both flags are fixed at construction: showTime decides whether the formatted publish date
     * appears, and showTitle whether the title does.
     */
    private boolean showTime, showTitle;

    protected OnItemClickListener onItemClickListener;

    public MixListCss57Adapter(Context mContext, boolean showTime, boolean showTitle) {
        this.mContext = mContext;
        this.showTime = showTime;
        this.showTitle = showTitle;
        // This is only the starting size, since onBindViewHolder overwrites both values on every
        // bind.
        imgWidth = (int) (Variable.WIDTH * 0.45);
        imgHeight = imgWidth * 115 / 195;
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
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_57_list_item, null));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        RoundedImageView imageView = holder.retrieveView(R.id.item_iv);
        TextView title = holder.retrieveView(R.id.item_title);
        TextView showTime = holder.retrieveView(R.id.item_time);

        // More than two items shrink the cards to 40% of Variable.WIDTH, otherwise they use 45%,
        // with the height at a 195:115 ratio; for a width of 1080 that is 432 by 254 or 486 by
        // 286.
        if (items.size() > 2) {
            imgWidth = (int) (Variable.WIDTH * 0.4);
            imgHeight = imgWidth * 115 / 195;
        } else {
            imgWidth = (int) (Variable.WIDTH * 0.45);
            imgHeight = imgWidth * 115 / 195;
        }
        // The title width is set to the image width so both span the same width on the card.
        title.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().width = imgWidth;
        imageView.getLayoutParams().height = imgHeight;
        Util.setText(title, bean.getTitle());

        // this.showTime reads the flag, because the local TextView shadows the field's name.
        if (this.showTime) {
            Util.setVisibility(showTime, View.VISIBLE);
            // The publish time is parsed as yyyy-MM-dd HH:mm:ss and rewritten with only its
            // yyyy-MM-dd date part.
            Util.setText(showTime, DataConvertUtil.timestampToString(DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
        } else {
            Util.setVisibility(showTime, View.GONE);
        }

        // Visibility is set in both branches because holders are reused across rows.
        if (showTitle) {
            Util.setVisibility(title, View.VISIBLE);
        } else {
            Util.setVisibility(title, View.GONE);
        }
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, imgWidth, imgHeight);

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
