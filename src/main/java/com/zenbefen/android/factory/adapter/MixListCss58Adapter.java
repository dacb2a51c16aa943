/*
 * Lists ItemBaseBean entries as rows of icon, name and brief in a RecyclerView. Tapping anywhere
 * on a row hands its bean to the OnItemClickListener when one is set. appendData adds entries and
 * refreshes, ignoring null, while clearData empties the list without a refresh.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MixListCss58Adapter extends RecyclerView.Adapter<RVBaseViewHolder> {
    protected List<ItemBaseBean> items = new ArrayList<>();
    private Context mContext;

    protected OnItemClickListener onItemClickListener;

    public MixListCss58Adapter(Context mContext) {
        this.mContext = mContext;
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
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_58_list_item, null));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        final ItemBaseBean bean = items.get(position);
        ImageView imageView = holder.retrieveView(R.id.module_icon);
        TextView module_name = holder.retrieveView(R.id.module_name);
        TextView module_brief = holder.retrieveView(R.id.module_brief);

        Util.setText(module_name, bean.getTitle());
        // The brief is trimmed before the emptiness test, so a blank or whitespace-only brief
        // hides its line. getBrief must not return null here, since trim is called on it directly.
        // Visibility is set in both branches because holders are reused.
        if (TextUtils.isEmpty(bean.getBrief().trim())) {
            Util.setVisibility(module_brief, View.GONE);
        } else {
            Util.setText(module_brief, bean.getBrief());
            Util.setVisibility(module_brief, View.VISIBLE);
        }
        // The icon is loaded without target dimensions, unlike the sized card adapters.
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView);

        // The whole row is clickable, not just the icon.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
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
