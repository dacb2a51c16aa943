/*
 * Holds what every ad popup shares: an image view built here, the ad's link, and one listener that
 * gets both the open and the close events. Subclasses place adImage in their own layout and call
 * close() from their own control. The owner sets the listener and outlink before the user can tap,
 * and calls renderImage to fetch the picture.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.popupview.listener.OnAdPopupClickListener;

/**
 * Content of the ad popup dialog: the ad image (a tap opens the ad) plus the way to close it that
 * each style adds.
 */
public abstract class AdPopupViewBase extends FrameLayout {
    protected Context mContext;
    protected String imgUrl;
    protected String outlink;
    protected OnAdPopupClickListener listener;
    /**
     * Created here but never added to this frame; each subclass adds it to its own layout.
     */
    protected final ImageView adImage;

    public AdPopupViewBase(Context context) {
        super(context);
        mContext = context;
        adImage = new ImageView(context);
        adImage.setAdjustViewBounds(true);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the image does nothing.
                if (listener != null) {
                    listener.open(outlink, adImage);
                }
            }
        });
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setOnAdPopupClickListener(OnAdPopupClickListener listener) {
        this.listener = listener;
    }

    /** Loads the ad picture, as wide as the screen less 70dp. */
    public void renderImage(String url) {
        // e.g. on a 1080 px wide screen at density 3, width is 1080 - 210 = 870 px and the
        // requested height is 870 * 4 / 3 = 1160 px.
        int width = getResources().getDisplayMetrics().widthPixels - dp(70);
        ImageLoaderUtil.loadingImg(mContext, url, adImage, width, width * 4 / 3);
    }

    protected void close() {
        if (listener != null) {
            listener.close();
        }
    }
}
