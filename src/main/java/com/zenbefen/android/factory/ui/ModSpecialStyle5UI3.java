/*
 * Binds a content item to a row of up to three thumbnail images taken from the item's child data
 * list. assignView looks up the three images and their container. setImageSize works out one
 * shared thumbnail size from the screen width and applies it, and setData loads each image at that
 * size. setImageSize reads the image fields, so assignView must have run before it.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.modspecial5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ModSpecialStyle5UI3 extends ModSpecialStyle5BaseUI {

    private RoundedImageView index_pic1;
    private RoundedImageView index_pic2;
    private RoundedImageView index_pic3;
    private LinearLayout index_layout;

    public ModSpecialStyle5UI3(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.special5_detail_item3, viewGroup, false));
    }

    @Override
    public void assignView() {
        super.assignView();

        index_pic1 = (RoundedImageView) retrieveView(R.id.index_pic_1);
        index_pic2 = (RoundedImageView) retrieveView(R.id.index_pic_2);
        index_pic3 = (RoundedImageView) retrieveView(R.id.index_pic_3);
        index_layout = (LinearLayout) retrieveView(R.id.index_layout);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();

        // Three equal columns share the screen width less a 40dp margin, with integer division.
        // For example, 1080px less a 120px margin gives (1080 - 120) / 3 = 320.
        imgWidth = (Variable.WIDTH - Util.dip2px(40)) / 3;
        // Keeps a 224:150 width-to-height ratio, truncated: 320 * 150 / 224 = 214.
        imgHeight = imgWidth * 150 / 224;

        // A zero size, such as from a screen width of 0, leaves the inflated heights in place.
        if (imgWidth != 0 && imgHeight != 0) {

            index_pic1.getLayoutParams().height = imgHeight;
            index_pic2.getLayoutParams().height = imgHeight;
            index_pic3.getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(SpecialContent itemBean, int position) {
        super.setData(itemBean, position);

        List<String> imgList = this.itemBean.getChild_datas();
        String url1, url2, url3;
        // A null or empty list hides the whole row with GONE so it takes no space. Entries past
        // the third are ignored.
        if (imgList != null && imgList.size() != 0) {
            index_layout.setVisibility(View.VISIBLE);
            url1 = imgList.get(0);
            index_pic1.setVisibility(View.VISIBLE);
            index_pic1.setCornerRadius(imageRadius);
            ImageLoaderUtil.loadingImg(mContext, url1, index_pic1, imgWidth, imgHeight);

            if (imgList.size() > 1) {
                url2 = imgList.get(1);
                index_pic2.setVisibility(View.VISIBLE);
                index_pic2.setCornerRadius(imageRadius);
                ImageLoaderUtil.loadingImg(mContext, url2, index_pic2, imgWidth, imgHeight);
            } else
                index_pic2.setVisibility(View.INVISIBLE);

            if (imgList.size() > 2) {
                url3 = imgList.get(2);
                index_pic3.setVisibility(View.VISIBLE);
                index_pic3.setCornerRadius(imageRadius);
                ImageLoaderUtil.loadingImg(mContext, url3, index_pic3, imgWidth, imgHeight);
            } else
                index_pic3.setVisibility(View.INVISIBLE);

        } else
            index_layout.setVisibility(View.GONE);


    }

}
