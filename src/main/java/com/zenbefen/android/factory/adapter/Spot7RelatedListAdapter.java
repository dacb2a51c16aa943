/*
 * Binds related items to RecyclerView rows that each show a title and an image sized from the
 * screen width. Tapping a row builds a route from the item's module id, with its id and
 * content_fromid as parameters, and navigates there through Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class Spot7RelatedListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Pixel size applied to every row image and used for the image request; it is computed once in
     * the constructor.
     */
    private int itemWidth = 0, itemHeight = 0;
    private String sign;

    public Spot7RelatedListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        // The width is half of (Variable.WIDTH minus three times Util.toDip(10)), and the height
        // is 0.74 of the width; for example, WIDTH 1080 and toDip(10) returning 30 give (1080 -
        // 90) * 0.5 = 495 by (int) 366.3 = 366.
        itemWidth = (int) ((Variable.WIDTH - Util.toDip(10) * 3) * 0.5);
        itemHeight = (int) (itemWidth * 0.74);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeaderView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot7_related_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeaderView) {
        super.onBindViewHolder(holder, position, isHeaderView);
        ImageView item_img = (ImageView) holder.retrieveView(R.id.spot7_related_list_item_img);
        TextView item_title = (TextView) holder.retrieveView(R.id.spot7_related_list_item_title);

        // The size is written into the existing layout params and is skipped when the view has
        // none yet.
        if (item_img.getLayoutParams() != null) {
            item_img.getLayoutParams().width = itemWidth;
            item_img.getLayoutParams().height = itemHeight;
        }

        final SpotBean bean = (SpotBean) items.get(position);
        Util.setText(item_title, bean.getTitle());

        SpotUtil.loadImage(mContext, bean.getIndexPic(), item_img, itemWidth, itemHeight, 0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is chosen by the item's module id with an empty action, and the
                // item's id and content_fromid are passed as query values.
                Map<String, String> maps = new HashMap<>();
                maps.put("id", bean.getId());
                maps.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", maps), "", "", null);
            }
        });
    }
}
