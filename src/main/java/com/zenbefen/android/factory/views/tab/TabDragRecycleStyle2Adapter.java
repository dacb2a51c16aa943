/*
 * Binds tag beans into a second style of drag-sortable grid cell, using the same base adapter,
 * cell size, lock rule and listener forwarding as TabDragRecycleAdapter. It differs in its item
 * layout, its dark text for normal cells and its theme fallback color, and it sets titles without
 * any text-size fitting. Locked leading cells take the configured theme color as-is.
 */
package com.zenbefen.android.factory.views.tab;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recycledrag.DragBaseRecyclerAdapter;
import com.zenbefen.android.factory.views.recycledrag.DragBaseViewHolder;

import java.util.List;

public class TabDragRecycleStyle2Adapter extends DragBaseRecyclerAdapter {

    private boolean isDrag;
    /**
     * Theme color from the app config with its own fallback; unlike the first style, white is not
     * replaced.
     */
    private int checkedColor;

    public TabDragRecycleStyle2Adapter(List<TagBean> items){
        this(items,true);
    }

    public TabDragRecycleStyle2Adapter(List<TagBean> items,boolean isDrag) {
        super(items);
        res = R.layout.tab_drag_style2_item;
        this.isDrag = isDrag;
        checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,"attrs/colorScheme","#ff4c87");
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set first and then used as the inflater's context.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(res, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void bindView(DragBaseViewHolder mholder, final int position) {
        final TabViewHolder holder = (TabViewHolder) mholder;
        final TagBean tagBean = items.get(position);
        // With dragging on, the first columnLockNum cells show checkedColor text on a transparent
        // background with no delete icon; the rest get dark text, the item background and a delete
        // icon only while showDelete is set.
        if (isDrag && position < columnLockNum) {
            holder.titleTv.setTextColor(checkedColor);
            holder.titleTv.setBackgroundColor(Color.TRANSPARENT);
            Util.setVisibility(holder.deleteImg, View.GONE);
        } else {
            holder.titleTv.setTextColor(Color.parseColor("#333333"));
            holder.titleTv.setBackgroundResource(R.drawable.sort_item_bg);
            Util.setVisibility(holder.deleteImg, showDelete ? View.VISIBLE : View.GONE);
        }
        // Titles keep the layout's text size, since no fitting step runs in this adapter.
        holder.titleTv.setText(tagBean.getName());
        // Delete and click listeners capture this bind's position and bean, reporting them until
        // the cell is rebound.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.dragDelete(position, tagBean);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onLongClick();
                }
                return false;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only touch-down hands the holder to the listener; returning false leaves click
                // and long-click handling intact.
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouch(holder);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean moveLimit(int from, int to) {
        // Reports true when either index falls in the locked range; e.g. with columnLockNum 3,
        // moving 2 to 6 or 6 to 1 returns true, and 4 to 6 returns false.
        if (from < columnLockNum || to < columnLockNum) {
            return true;
        }
        return false;
    }

    @Override
    public void finishDrag() {
    }

    class TabViewHolder extends DragBaseViewHolder {
        public View itemView;
        public TextView titleTv;
        public ImageView deleteImg;

        public TabViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Each cell is a quarter of Variable.WIDTH less 15 dp wide and 50 dp tall; the params
            // exist because onCreateViewHolder inflates against the parent.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = Variable.WIDTH/4 - Util.toDip(15);
            lp.height = Util.toDip(50);
            itemView.setLayoutParams(lp);
            titleTv = (TextView) itemView.findViewById(R.id.item_text);
            deleteImg = (ImageView) itemView.findViewById(R.id.item_del);
        }
    }
}
