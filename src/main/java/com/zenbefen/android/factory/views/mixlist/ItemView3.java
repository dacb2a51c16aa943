/*
 * Builds a list row from view_3 plus a grey divider, with a fixed-size index picture and its own
 * rule for loading that picture. setImageSize pins the picture to 150 dip wide at a 0.72 height
 * ratio. loadIndexPic picks a rounded-corner load, a plain load or the placeholder, based on the
 * item's image URL and the corner radius.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView3 extends BaseItemView {

	public static ItemView3 getInstance(Context context) {
		return new ItemView3(context);
	}

	@SuppressLint("InflateParams")
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_3,
				null);
		View v = LayoutInflater.from(context).inflate(R.layout.h_line_e0,
				null);
		addView(view);
		addView(v);
		default_line_color=Variable.DividerColor;
	}

	public ItemView3(Context context) {
		super(context);
		init();
	}

    @Override
    public void setImageSize() {
        // The base sizing is not called, so the picture size does not follow the screen width
        // here.
        index_pic_width=Util.toDip(150);
        index_pic_height=(int) (index_pic_width * 0.72);//默认设置成0.72高宽比
    }

	@Override
    protected void loadIndexPic(ImageView indexPic) {
        // A missing ImageView is skipped without loading anything.
        if (indexPic == null)
            return;
        // With no image URL, only the placeholder drawable is set.
        if (!TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
            // Rounded corners are used only when a radius is set and the URL neither ends with
            // ".gif" nor contains "gif" anywhere, so GIF links never reach the circle loader.
            if (indexPicRadian != 0 && (!itemBaseBean.getImgUrl().endsWith(".gif")
                    && !itemBaseBean.getImgUrl().contains("gif"))) {
                ImageLoaderUtil.loadingCircleImage(context, itemBaseBean.getImgUrl(), indexPic, index_pic_width, index_pic_height, indexPicRadian,
                        placeIndexpic);
            }else {
                // URLs ending in ".gif" use the loader overload without sizes. Every other URL
                // here, including ones that only contain "gif" and all URLs when the radius is 0,
                // uses the overload with two trailing zeros.
                if (itemBaseBean.getImgUrl().endsWith(".gif")){
                    ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), indexPic,
                            placeIndexpic);
                }else {
                    ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), indexPic,
                            placeIndexpic,0,0);
                }
            }
        }else {
            ThemeUtil.setImageResource(context, indexPic, placeIndexpic);
        }
    }

}
