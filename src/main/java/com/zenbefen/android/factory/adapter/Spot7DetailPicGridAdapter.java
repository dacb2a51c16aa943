/*
 * Feeds a grid of fixed-size cells, each with one picture scaled inside it to keep its aspect
 * ratio. Two lists run in parallel: picsUrlList sets the count and is passed whole to the image
 * viewer on a tap, while picList at the same index supplies each picture's URL and pixel size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * 图片GridView适配器
 */

public class Spot7DetailPicGridAdapter extends BaseAdapter {
    private Context mContext;
    private String sign;
    /**
     * Decides getCount and holds the URLs handed to the viewer; picList is read at the same
     * positions, so it must be at least as long whenever it is not empty.
     */
    private ArrayList<String> picsUrlList = new ArrayList<>();
    private ArrayList<ImageData> picList = new ArrayList<>();
    private ImageView imageView;
    private int width;
    private int height;

    public Spot7DetailPicGridAdapter(Context mContext, String sign, ArrayList<String> picsUrlList, ArrayList<ImageData> picList, int width, int height) {
        this.mContext = mContext;
        this.sign = sign;
        this.picsUrlList = picsUrlList;
        this.picList = picList;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        return picsUrlList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not used; getView reads the lists directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The background colour and the cell size are set only when a new view is inflated;
        // recycled views already have them.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.spot_img_new_layout, null);
            RelativeLayout rLayout = view.findViewById(R.id.spot_list_v_layout);
            rLayout.setBackgroundColor(Color.parseColor("#eeeeee"));

            // Every cell is exactly width by height, whatever the picture's proportions.
            AbsListView.LayoutParams vParams = new AbsListView.LayoutParams(width, height);
            rLayout.setLayoutParams(vParams);

        }
        // This field is reassigned on every getView call, so it always refers to the view
        // currently being bound.
        imageView = view.findViewById(R.id.spot_list_img);


        if (picList != null && picList.size() > 0) {
            float w = 0;
            float h = 0;
            if (picList.get(position) != null) {
                float picWidth = picList.get(position).getWidth();
                float picHeight = picList.get(position).getHeight();
                // Fits the picture inside the cell along its longer side. With a 300x200 cell, an
                // 800x400 picture becomes 300x150 and a 400x800 picture becomes 100x200; a square
                // picture takes the tall branch, and a picture with zero height and width stays
                // 0x0.
                if (picHeight > 0 && picHeight >= picWidth) { //高大于宽时，设置高度为height
                    h = height;
                    w = picWidth * height / picHeight;
                } else if (picWidth > 0 && picWidth > picHeight) { //宽大于高时，设置宽度为width
                    w = width;
                    h = picHeight * width / picWidth;
                }

            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) w, (int) h);
            // -1 is RelativeLayout's TRUE value, which centres the sized image inside the cell.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            // A null entry at this position is left without an image.
            if (picList.get(position) != null) {
                ImageLoaderUtil.loadingImg(mContext, picList.get(position).getUrl(), imageView, (int) w, (int) h);
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap passes the whole URL list to the viewer, opened at the tapped one.
                String[] url = new String[picsUrlList.size()];
                picsUrlList.toArray(url);
                Bundle bundle = new Bundle();
                bundle.putStringArray("urls", url);
                bundle.putInt("position", position);
                bundle.putBoolean("noWifiShowPic", true);
                // Routes to the ImageViewer target under this adapter's sign; the noWifiShowPic
                // flag is passed as true.
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
            }
        });

        return view;
    }
}
