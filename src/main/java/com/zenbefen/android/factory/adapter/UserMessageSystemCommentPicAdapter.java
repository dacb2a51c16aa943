/*
 * Shows a comment's pictures as thumbnails in a grid and opens all of them in an image viewer when
 * one is tapped. The thumbnail size comes from the parent width and the picture count, and it is
 * worked out when appendData is called. getView then applies that size to each newly inflated cell
 * and loads the image at that size.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class UserMessageSystemCommentPicAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Starts as the whole parent width and is replaced by the per-picture width in appendData.
     */
    private int picWidth;
    private int picHeight;
    private String sign;

    public UserMessageSystemCommentPicAdapter(Context mContext, String sign, int itemParentWidth) {
        this.mContext = mContext;
        this.sign = sign;
        this.picWidth = itemParentWidth;
    }

    /**
     * The sizes are worked out once per call from the current picWidth. setPicView makes a new
     * adapter for each bind, so this runs once per instance; a second call would divide the
     * already reduced width again.
     */
    @Override
    public void appendData(ArrayList arrayList) {
        super.appendData(arrayList);
        switch (arrayList.size()) {
            case 1:
                // Example: one picture in a 900 px width is drawn 900 wide and 450 high.
                picHeight = picWidth / 2;
                break;
            case 2:
                // Example: with 900 px and a 15 px gap from dp2px(5), two pictures are each (900 -
                // 15) / 2 = 442 px square.
                picHeight = (picWidth - SizeUtils.dp2px(5)) / 2;
                picWidth = (picWidth - SizeUtils.dp2px(5)) / 2;
                break;
            // Three or more pictures, and also an empty list, take the three-column size: with 900
            // px and a 30 px gap, each is 290 px square.
            default:
                picHeight = (picWidth - SizeUtils.dp2px(10)) / 3;
                picWidth = (picWidth - SizeUtils.dp2px(10)) / 3;
                break;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.usercenter_msg_system_comment_item_pic, null);
            holder.img = (RoundedImageView) convertView.findViewById(R.id.index_img);
            // Size is set only on inflation, so every cell of this adapter shares the size worked
            // out in appendData.
            holder.img.getLayoutParams().width = picWidth;
            holder.img.getLayoutParams().height = picHeight;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadingImg(mContext, ((IndexPicBean) items.get(position)).getUrl(), holder.img, picWidth, picHeight);
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // All non-null URLs are gathered, so the viewer can page through every picture of
                // the comment, starting at the tapped position.
                ArrayList<String> list1 = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (null != items.get(i)) {
                        list1.add(((IndexPicBean) items.get(i)).getUrl());
                    }
                }
                String[] imgs = new String[list1.size()];
                list1.toArray(imgs);
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", imgs);
                bundle.putInt("position", position);
                Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundedImageView img;
    }

}
