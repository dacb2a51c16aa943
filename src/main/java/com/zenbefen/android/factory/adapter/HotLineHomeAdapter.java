/*
 * Shows department entries in a recycler list, each with a 50 dp square image taken from the
 * bean's picUrl and the bean's title. A tap routes to the bean's own module id and passes its
 * outside link. items and mContext come from the base adapter, which also passes the footer flag
 * into both create and bind.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modhotlinestyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class HotLineHomeAdapter extends BaseSimpleSmartRecyclerAdapter<HotLineDepartmentBean, RVBaseViewHolder> {

    public HotLineHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean showFooter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hotline1_home_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean showFooter) {
        // Base binding runs first, and this item's image, title and click listener are then set on
        // top.
        super.onBindViewHolder(holder, position, showFooter);

        final HotLineDepartmentBean bean = items.get(position);
        // Every bean needs a non-null picUrl, since getUrl is called on it directly.
        holder.setImageView(R.id.grid_1_iv, bean.getPicUrl().getUrl(), Util.dip2px(50), Util.dip2px(50));
        holder.setTextView(R.id.grid_1_tv, bean.getTitle());

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The route is joined from the bean's module id rather than from a sign, with the
                // outside link as the third argument and no bundle.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModuleId(), "", null), bean.getOutLink(), "", null);
            }
        });
    }


}
