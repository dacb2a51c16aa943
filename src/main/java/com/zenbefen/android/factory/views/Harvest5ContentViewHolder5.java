/*
 * Harvest5 content row with a large picture, an optional corner tag and a click-count block, added
 * on top of the base holder's binding.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class Harvest5ContentViewHolder5 extends Harvest5BaseHolder {

    public Harvest5ContentViewHolder5(Context context, ViewGroup parent) {
        super(context, R.layout.harvest5_content_item_view5, parent);
        // Same box as Harvest5ContentViewHolder1: the screen width less 30dp, with a height of
        // 0.52 of that (990 px by 514 px at 1080 px and 3x).
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth*0.52);
    }


    @Override
    public void setData(Harvest5ItemBean data) {
        super.setData(data);
        if(retrieveView(R.id.harvest5_extend_tag_lt_tv) != null){
            // The tag layout shows only when extend_tag_lt is non-empty.
            if(Util.isEmpty(data.getExtend_tag_lt())){
                setVisibiity(R.id.harvest5_extend_tag_lt_layout, false);
            }else {
                setVisibiity(R.id.harvest5_extend_tag_lt_layout, true);
                setTextView(R.id.harvest5_extend_tag_lt_tv, data.getExtend_tag_lt());
            }
        }
        if(retrieveView(R.id.harvest5_click_layout) != null){
            // The click layout is hidden for an empty count or for the exact string "0"; any other
            // text shows it.
            if(Util.isEmpty(data.getClick_num()) || TextUtils.equals(data.getClick_num(), "0")){
                setVisibiity(R.id.harvest5_click_layout, false);
            }else{
                setVisibiity(R.id.harvest5_click_layout, true);
            }
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        if(retrieveView(R.id.harvest5_index_layout) != null){
            // The picture container takes the box computed in the constructor each time the view
            // is reset.
            retrieveView(R.id.harvest5_index_layout).getLayoutParams().width = imgWidth;
            retrieveView(R.id.harvest5_index_layout).getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
