/*
 * Binds the short-video ranking list: each row shows the cover, title, update date and click
 * count, and a tap opens the ranking detail page with the whole bean passed along. The divider
 * under the last row is hidden, so the list ends without a trailing line.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ShortVideo9Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modshortvideo9.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class ShortVideo9RankAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private static final String CLICK_NUM_STR = "点击量";
    private static final String ACTIVITY_RANKING_DETAIL = "ModShortVideoStyle9RankingDetail";
    private String sign;

    public ShortVideo9RankAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean viewFromList) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.short_video9_ranking_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean viewFromList) {
        super.onBindViewHolder(holder, position, viewFromList);

        // A null entry returns before any view is set, so a recycled row keeps whatever it last
        // showed.
        final ShortVideo9Bean itemBean = (ShortVideo9Bean) items.get(position);
        if(itemBean == null){
            return;
        }

        RoundedImageView roundedImageView = (RoundedImageView) holder.retrieveView(R.id.iv_item_shortcut);
        TextView titleTv = (TextView) holder.retrieveView(R.id.tv_item_title);
        TextView dateTv = (TextView) holder.retrieveView(R.id.tv_item_date);
        TextView clickNumTv = (TextView) holder.retrieveView(R.id.tv_item_click_num);
        View dividerView = holder.retrieveView(R.id.view_divider);
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexPic(), roundedImageView);
        Util.setText(titleTv, itemBean.getTitle());
        // updateTime is in seconds; multiplying by 1000L makes the product a long, so a value such
        // as 2,147,484 seconds becomes 2,147,484,000 milliseconds without overflowing int.
        Util.setText(dateTv, DataConvertUtil.standard_MixList(itemBean.getUpdateTime() * 1000L));
        // The click count follows the fixed CLICK_NUM_STR label with no separator.
        Util.setText(clickNumTv, CLICK_NUM_STR + itemBean.getClickNum());

        // Both branches set visibility explicitly because rows are recycled; a row that was once
        // last would otherwise keep its divider hidden.
        if (position == items.size() - 1) {
            Util.setVisibility(dividerView, View.GONE);
        } else {
            Util.setVisibility(dividerView, View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // The bean travels as a Serializable extra under "SHORT_VIDEO_BEAN", so
                // ShortVideo9Bean must stay Serializable.
                bundle.putSerializable("SHORT_VIDEO_BEAN",itemBean);
                // The route is this module's sign joined with ACTIVITY_RANKING_DETAIL.
                Go2Util.goTo(mContext, Go2Util.join(sign, ACTIVITY_RANKING_DETAIL, null), null, "", bundle);
            }
        });
    }

}
