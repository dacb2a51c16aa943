/*
 * Harvest5 content row that shows up to three thumbnails side by side beneath the base holder's
 * binding. The constructor fixes the size of one slot. setData fills or hides the slots from the
 * item's child URLs, and resetView gives each thumbnail the shared corner radius.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class Harvest5ContentViewHolder3 extends Harvest5BaseHolder {

    public Harvest5ContentViewHolder3(Context context, ViewGroup parent) {
        super(context, R.layout.harvest5_content_item_view3, parent);
        // The three slots share the width left after 40dp of margins. At 1080 px and 3x density
        // that is (1080 − 120)/3 = 320 px each, with a fixed 75dp height whatever the width.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40))/3;
        imgHeight = SizeUtils.dp2px(75);
    }


    @Override
    public void setData(Harvest5ItemBean data) {
        super.setData(data);
        // One to three child URLs fill the picture slots in order. Unused slots are INVISIBLE, not
        // GONE, so the filled slots keep their third-width size. More than three items show the
        // first three in the three slots.
        if(data.getChild_datas() != null && data.getChild_datas().size() > 0){
            setVisibiity(R.id.harvest5_index_layout, true);
            // A size of 3 or more falls to default, so sizes 1 and 2 are the only partial cases.
            switch (data.getChild_datas().size()){
                case 1:
                    retrieveView(R.id.harvest5_index_iv1).setVisibility(View.VISIBLE);
                    setImageView(R.id.harvest5_index_iv1, data.getChild_datas().get(0), imgWidth, imgHeight);
                    retrieveView(R.id.harvest5_index_iv2).setVisibility(View.INVISIBLE);
                    retrieveView(R.id.harvest5_index_iv3).setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    retrieveView(R.id.harvest5_index_iv1).setVisibility(View.VISIBLE);
                    setImageView(R.id.harvest5_index_iv1, data.getChild_datas().get(0), imgWidth, imgHeight);
                    retrieveView(R.id.harvest5_index_iv2).setVisibility(View.VISIBLE);
                    setImageView(R.id.harvest5_index_iv2, data.getChild_datas().get(1), imgWidth, imgHeight);
                    retrieveView(R.id.harvest5_index_iv3).setVisibility(View.INVISIBLE);
                    break;
                default:
                    retrieveView(R.id.harvest5_index_iv1).setVisibility(View.VISIBLE);
                    setImageView(R.id.harvest5_index_iv1, data.getChild_datas().get(0), imgWidth, imgHeight);
                    retrieveView(R.id.harvest5_index_iv2).setVisibility(View.VISIBLE);
                    setImageView(R.id.harvest5_index_iv2, data.getChild_datas().get(1), imgWidth, imgHeight);
                    retrieveView(R.id.harvest5_index_iv3).setVisibility(View.VISIBLE);
                    setImageView(R.id.harvest5_index_iv3, data.getChild_datas().get(2), imgWidth, imgHeight);
                    break;
            }
        }else{
            // A null or empty child list hides the whole picture row.
            setVisibiity(R.id.harvest5_index_layout, false);
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        // Each slot is null-checked and then cast to RoundedImageView, so these ids must have that
        // type in the layout. imageCorner, inherited from the base holder, is converted from dp to
        // pixels.
        if(retrieveView(R.id.harvest5_index_iv1) != null) {
            RoundedImageView roundedImageView = (RoundedImageView) retrieveView(R.id.harvest5_index_iv1);
            roundedImageView.setCornerRadius(Util.dip2px(imageCorner));
        }
        if(retrieveView(R.id.harvest5_index_iv2) != null) {
            RoundedImageView roundedImageView = (RoundedImageView) retrieveView(R.id.harvest5_index_iv2);
            roundedImageView.setCornerRadius(Util.dip2px(imageCorner));
        }
        if(retrieveView(R.id.harvest5_index_iv3) != null) {
            RoundedImageView roundedImageView = (RoundedImageView) retrieveView(R.id.harvest5_index_iv3);
            roundedImageView.setCornerRadius(Util.dip2px(imageCorner));
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
