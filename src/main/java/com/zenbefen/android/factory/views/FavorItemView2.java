/*
 * Row style that inflates the usercenter0_favor_list_item2 layout into the base favorite row,
 * sizes its picture as a wide banner, and adds a picture count to the base binding.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class FavorItemView2 extends FavorBaseItemView {
    public static FavorItemView2 getInstance(Context context) {
        return new FavorItemView2(context);
    }

    public FavorItemView2(Context context) {
        super(context);
        init();
    }

    public void init(){
        addView(LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item2, null));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width is the screen width less 24dp, and height is width/1.85 truncated. At 1080 px wide
        // and 3x density that gives 1080 − 72 = 1008 px by 544 px.
        index_pic_width = Variable.WIDTH - SizeUtils.dp2px(24);
        index_pic_height = (int) (index_pic_width/1.85);
    }

    @Override
    public void setData(RVBaseViewHolder holder, final FavorBean item_bean) {
        super.setData(holder, item_bean);
        // Cloud mode reads the count from the extra and skips setting it when extra is null; local
        // mode reads the count from the bean.
        if(isCloudCollection){
            if(item_bean.getExtra() != null){
                holder.setTextView(R.id.user_center_favor_pic_num_tv, item_bean.getExtra().getTuji_Count());
            }
        }else{
            holder.setTextView(R.id.user_center_favor_pic_num_tv, item_bean.getTuji_Count());
        }
    }
}
