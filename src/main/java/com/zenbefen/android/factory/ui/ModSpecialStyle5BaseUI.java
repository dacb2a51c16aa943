/*
 * Holds one row of a special's detail list and binds a SpecialContent to it. assignView must run
 * before setImageRadius, setImageSize and setData, since they only touch the views it found.
 * setImageSize must also come before setData, because the image load passes imgWidth and
 * imgHeight. setData stores the bean and position that itemGo later reads, so a tap before any
 * data opens nothing. Subclasses change only the inflated layout and the picture size, or, like
 * the column header, the binding and the click.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * Row of a special (topic) detail list. The base finds the picture (index_pic) and title of the
 * row's layout, shows the item's title and picture, and opens the item when the row is tapped;
 * each style subclass inflates its layout and sizes its picture.
 */
public class ModSpecialStyle5BaseUI extends RVBaseViewHolder {
    protected Context mContext;
    protected String sign;
    protected SpecialContent itemBean;
    protected int position;
    public ImageView index_pic;
    protected TextView title;
    protected TextView brief;
    /**
     * These are the target size handed to the image loader; they stay 0 unless a subclass's
     * setImageSize sets them.
     */
    protected int imgWidth;
    protected int imgHeight;
    /** Corner radius of the pictures, px. */
    protected int imageRadius;

    public ModSpecialStyle5BaseUI(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    /** Finds the views of the row; subclasses add theirs after calling this. */
    public void assignView() {
        // Every later use of these three views null-checks it before touching it.
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        title = (TextView) retrieveView(R.id.title);
        brief = (TextView) retrieveView(R.id.brief);
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    public void setImageRadius(int radius) {
        imageRadius = radius;
        // A null or plain ImageView is left as it is, but the radius is still kept in imageRadius.
        if (index_pic instanceof RoundedImageView) {
            ((RoundedImageView) index_pic).setCornerRadius(radius);
        }
    }

    /** Picture size of the style; 0 keeps the size of the layout. */
    public void setImageSize() {
    }

    public void setData(SpecialContent itemBean, int position) {
        this.itemBean = itemBean;
        this.position = position;
        if (title != null) {
            title.setText(itemBean.getTitle());
        }
        if (brief != null) {
            brief.setText(itemBean.getBrief());
            // An empty or null brief is set GONE, so it takes no space in the row.
            brief.setVisibility(TextUtils.isEmpty(itemBean.getBrief()) ? View.GONE : View.VISIBLE);
        }
        if (index_pic != null) {
            String url = itemBean.getImgUrl();
            // Without a URL the picture is hidden and no load starts.
            index_pic.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                ImageLoaderUtil.loadingImg(mContext, url, index_pic, imgWidth, imgHeight);
            }
        }
    }

    /** A tap on the row opens the item. */
    public void setListener() {
        // itemGo reads the bean at tap time, so a recycled row opens whatever it last showed.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                itemGo();
            }
        });
    }

    /**
     * Sets what a tap on the picture does; here it opens the item like the row. Styles that play
     * video inline hand the tap to listener instead.
     */
    public void setVideoListener(ModSpecialStyle5BaseUI baseUI, OnClickEffectiveListener listener, int position) {
        // Here the picture tap calls this holder's itemGo, the same path a row tap takes.
        if (baseUI.index_pic != null) {
            baseUI.index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemGo();
                }
            });
        }
    }

    protected int screenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    protected int dp(int value) {
        // Truncates toward zero: 15 dp at density 2.75 gives 41.25, stored as 41 px.
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    /** Opens the item through its module (or its outlink). */
    protected void itemGo() {
        // Guards taps that come before any setData.
        if (itemBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", itemBean.getId());
        params.put("title", itemBean.getTitle());
        // Builds the target from the item's module id with no extra path and passes the outlink
        // alongside it; how the two are weighed is decided by Go2Util.
        Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", params), itemBean.getOutlink(), "", null);
    }
}
