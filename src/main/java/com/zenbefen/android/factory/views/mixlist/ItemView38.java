/*
 * A full-width image row whose image height is 0.552 of the screen width. Before binding, if the
 * bean has no image URL but has child data, the first child entry becomes its image URL. The
 * background color is read from the module configuration before each base reset.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView38 extends BaseItemView {
    public ItemView38(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_38, null, false);
        addView(view);
        // This is the placeholder drawable used for the index image in this row type.
        placeIndexpic = R.drawable.default_logo_loading_400;
        default_out_sideDiatance = 0;
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;
    }

    public static ItemView38 getInstance(Context context) {
        return new ItemView38(context);
    }


    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        // This writes into the bean itself, so the borrowed URL stays on the item after this bind.
        // An item with no image URL and no child data binds unchanged.
        if (TextUtils.isEmpty(itemBaseBean.getImgUrl()) && itemBaseBean.getChild_datas() != null && itemBaseBean.getChild_datas().size() > 0) {
            itemBaseBean.setImgUrl(itemBaseBean.getChild_datas().get(0));
        }

        super.setData(holder, itemBaseBean);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        // This is set before super.resetView so the base reset sees it. It falls back to white
        // when attrs/listBackground is not configured.
        contentColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        super.resetView(holder, itemView);
    }

    @Override
    public void setImageSize() {
        index_pic_width = Variable.WIDTH;
        // Worked example: a WIDTH of 1080 gives a height of 1080 * 0.552 = 596.16, which truncates
        // to 596.
        index_pic_height = (int) (index_pic_width * 0.552);
    }


}
