/*
 * Content row for the harvest5 list that uses the harvest5_content_item_view1 layout and leaves
 * binding to Harvest5BaseHolder.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class Harvest5ContentViewHolder1 extends Harvest5BaseHolder {

    public Harvest5ContentViewHolder1(Context context, ViewGroup parent) {
        super(context, R.layout.harvest5_content_item_view1, parent);
        // Width is the screen width less 30dp, and height is 0.52 of that; 1080 px at 3x gives 990
        // px by 514 px.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth * 0.52);
    }


    @Override
    public void setData(Harvest5ItemBean data) {
        super.setData(data);
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
