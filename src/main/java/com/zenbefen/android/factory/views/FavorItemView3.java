/*
 * Video-style favorite row. It inflates the usercenter0_favor_list_item3 layout, sizes the picture
 * to the full width, and sends picture taps to a listener supplied by the caller instead of the
 * base row navigation.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class FavorItemView3 extends FavorBaseItemView {


    public static FavorItemView3 getInstance(Context context) {
        return new FavorItemView3(context);
    }

    public FavorItemView3(Context context) {
        super(context);
        init();
    }

    public void init(){
        addView(LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item3, null));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Full width, with a height of 0.56 of it; 1080 px wide gives 604 px high after
        // truncation.
        index_pic_width = Variable.WIDTH;
        index_pic_height = (int) (index_pic_width*0.56);
    }

    @Override
    public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
        super.setData(holder, item_bean);
    }

    @Override
    public void setVideoListener(View.OnClickListener onClickListener, int position){
        // Reads holder and item_bean, so initView and setData must have run first. The tag carries
        // the m3u8 URL (left unset without an extra), the position and the title, for the listener
        // to read.
        ListVideoBean listVideoBean = new ListVideoBean();
        if(item_bean.getExtra() != null){
            listVideoBean.setUrl(item_bean.getExtra().getM3u8());
        }
        listVideoBean.setPosition(position);
        listVideoBean.setTitle(item_bean.getTitle());
        holder.retrieveView(R.id.user_center_favor_index_pic_iv).setTag(listVideoBean);
        holder.retrieveView(R.id.user_center_favor_index_pic_iv).setOnClickListener(onClickListener);
    }

    /**
     * Empty, so the row click that initView wires to setListener does nothing for this style.
     */
    @Override
    public void setListener() {

    }
}
