/*
 * Supplies the pages of a ViewPager that shows several ads, one image per page. The page count
 * comes from adBeanLists, while each image is loaded from the local file path of the
 * LauncherAdBean at the same position. The two lists are therefore read in parallel by index.
 * Tapping a page hands the matching CustomAdBean to the listener given at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.io.File;
import java.util.ArrayList;

public class MultiAdImgAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<LauncherAdBean> launcherAdBeans;
    private ArrayList<CustomAdBean> adBeanLists;
    private OnMutliAdImageClickListener mListener;

    public MultiAdImgAdapter(Context mContext, ArrayList<LauncherAdBean> launcherAdBeans, ArrayList<CustomAdBean> adBeanLists, OnMutliAdImageClickListener mListener) {
        this.mContext = mContext;
        this.launcherAdBeans = launcherAdBeans;
        this.adBeanLists = adBeanLists;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return adBeanLists != null ? adBeanLists.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext)
                           .inflate(R.layout.multi_ad_img_item, container, false);
        ImageView adImage = view.findViewById(R.id.img_multi_ad);
        LauncherAdBean launchbean;
        File mFile;
        // launcherAdBeans must hold at least as many entries as adBeanLists, since get(position)
        // is called for every counted page. When it is null the page is still added, but with no
        // image and no tap handling.
        if (launcherAdBeans != null) {
            launchbean = launcherAdBeans.get(position);
            String localpath = launchbean.getAdLocalImg();
            mFile = new File(localpath);
            ImageLoaderUtil.loadingImg(mContext, mFile, adImage, R.drawable.transparent_pic);
            adImage.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (adBeanLists != null && adBeanLists.size() > 0){
                        // Uses the position captured when the page was created, so the listener
                        // gets the CustomAdBean matching the shown image.
                        mListener.onMutliAdImageClick(adBeanLists.get(position));
                    }
                }
            });
        }

        // The page must be added to the container and returned as its key, because
        // isViewFromObject compares that key to the view by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface OnMutliAdImageClickListener{
        void onMutliAdImageClick(CustomAdBean bean);
    }
}
