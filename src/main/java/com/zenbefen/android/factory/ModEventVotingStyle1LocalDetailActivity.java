/*
 * Shows the same vote page as its parent, which still loads the post from the server. Below it,
 * this class adds the pictures picked on the phone, taken from the serialized detailBean. Each
 * picture is a cropped, full-width image, Util.toDip(180) high, with a Util.toDip(10) top margin.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A vote post's page while its pictures upload (stem "ModEventVotingStyle1LocalDetail", opened by
 * ModEventVotingStyle1EditActivity with "id" and "detailBean"): the page of
 * ModEventVotingStyle1Detail1Activity with the pictures from the phone (picListLocal).
 */
public class ModEventVotingStyle1LocalDetailActivity extends ModEventVotingStyle1Detail1Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets the layout and starts the request first, so voting_detail_pics exists
        // before the loop looks it up.
        super.onCreate(savedInstanceState);
        ModEventVotingDetailBean detailBean = (ModEventVotingDetailBean) bundle.getSerializable("detailBean");
        // Without a bean or a local list, the page is only the parent's.
        if (detailBean == null || detailBean.getPicListLocal() == null) {
            return;
        }
        LinearLayout pics = (LinearLayout) findViewById(R.id.voting_detail_pics);
        for (String path : detailBean.getPicListLocal()) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.toDip(180));
            params.topMargin = Util.toDip(10);
            pics.addView(image, params);
            // Each local path goes through the same image loader as server URLs, with the
            // loading_400 placeholder shown until it loads.
            ImageLoaderUtil.loadingImg(mContext, path, image, ImageLoaderUtil.loading_400);
        }
    }
}
