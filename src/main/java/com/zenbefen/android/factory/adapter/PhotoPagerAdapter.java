/*
 * Pages through a photo set in a ViewPager: one page per image and, when the page count exceeds
 * the image count, a final page holding a related-sets grid built by the relate callback. Pages
 * are built lazily in instantiateItem and cached by position in itemViews, so a page destroyed and
 * instantiated again reuses its view and does not reload its image. Both callbacks are optional:
 * the item callback hears when an image has loaded, and the relate callback builds the last page
 * and receives each photo's show and hide events.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.callbacks.ITujiItemCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {
    private PhotosBean photosBean;
    private Context mContext;
    private ITujiItemCallback callback;
    private IRelateTujiCallback relateTujiCallback;
    /**
     * Page count reported to the ViewPager; it may be one more than the number of images, and that
     * extra last page shows related sets.
     */
    private int size;
    /**
     * Views cached by page position; entries are never removed, so they outlive destroyItem and
     * are added back on the next instantiate.
     */
    private SparseArray<View> itemViews;

    public PhotoPagerAdapter(PhotosBean photosBean, Context context, int size) {
        this.photosBean = photosBean;
        this.mContext = context;
        this.size = size;
        itemViews = new SparseArray<>();
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setRelateTujiCallback(IRelateTujiCallback relateTujiCallback) {
        this.relateTujiCallback = relateTujiCallback;
    }

    public void setTujiItemCallBack(ITujiItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every object as gone makes the pager destroy and rebuild all attached pages on
        // each notify; the itemViews cache keeps that rebuild from inflating or loading again.
        return POSITION_NONE;//没有这个会导致notifyDataSetChanged()无效！！！
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // The related page is chosen only for the last position and only when size exceeds the
        // image count: with 5 images and size 6, position 5 becomes the related page, while with
        // size 5 position 4 is an ordinary image.
        if (position == getCount() - 1 && photosBean.getImgs() != null && getCount() > photosBean.getImgs().size()) {//最后一页
            View lastView = itemViews.get(position);
            if (lastView == null) {
                lastView = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_base, null);
                NestViewPager viewPager = lastView.findViewById(R.id.photodetail_pagerview);
                RelativeLayout itemLayout = lastView.findViewById(R.id.photodetail_item_layout);
                LinearLayout indicatorLayout = lastView.findViewById(R.id.photodetail_indicator_layout);
                if (relateTujiCallback != null) {
                    relateTujiCallback.initModuleGridViews(viewPager, itemLayout, indicatorLayout);
                }
                itemViews.put(position, lastView);
            }
            ((ViewPager) container).addView(lastView, 0);
            return lastView;
        } else {
            View view = itemViews.get(position);
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.photo_pager, null);
                final PhotoView img = view.findViewById(R.id.photo_pager_img);
                final ImageView emptyView = (ImageView) view.findViewById(R.id.photo_empty_img);
                // Every position reaching this branch must index into the image list, so size may
                // exceed the image count by at most the one related page.
                ImageData bean = photosBean.getImgs().get(position);
                // Urls ending in "gif" load into the plain ImageView instead of the zoomable
                // PhotoView and pass no listener, so the item callback never fires for them.
                if (bean.url.endsWith("gif"))//gif特殊处理
                {
                    ImageLoaderUtil.loadingImg(mContext, bean.url, emptyView, R.drawable.transparence);
                } else {

                    ImageLoaderUtil.loadingImg(mContext, bean.url, img, R.drawable.transparence, new LoadingImageListener() {
                        @Override
                        public <T> void onResourceReady(T b) {
                            Bitmap bitmap = (Bitmap) b;
                            int bitMapWidth = bitmap.getWidth();
                            int bitMapHight = bitmap.getHeight();
                            emptyView.getLayoutParams().width = Variable.WIDTH;
                            // Sizes the placeholder to full width at the bitmap's aspect ratio:
                            // with WIDTH 1080 and an 800x600 bitmap the height is 1080 * 600 / 800
                            // = 810.
                            emptyView.getLayoutParams().height = (Variable.WIDTH * bitMapHight / bitMapWidth);
                            if (callback != null) {
                                callback.callback(position, img, emptyView);
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    }, 0, 0);
                }


                // Show and hide events from the zoom view are passed on to the relate callback
                // only when one has been set.
                img.setOnImageViewShowListener(new OnImageViewShowListener() {

                    @Override
                    public void show() {
                        if (relateTujiCallback != null) {
                            relateTujiCallback.show();
                        }
                    }
                });
                img.setOnImageViewHideListener(new OnImageViewHideListener() {

                    @Override
                    public void hide() {
                        if (relateTujiCallback != null) {
                            relateTujiCallback.hide();
                        }
                    }
                });

                // Cached only after a fresh inflate, so the image load above runs once per
                // position for as long as this adapter lives.
                itemViews.put(position, view);
            }
            ((ViewPager) container).addView(view, 0);
            return view;

        }
    }

}
