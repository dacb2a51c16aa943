/*
 * Shows a list of picture URLs in a ViewPager, one zoomable page each. onCreate wraps each URL in
 * an ImageData, builds the pager's adapter and jumps to the starting page. The action bar shows
 * the current page number over the total. Subclasses supply their own URLs and starting page
 * through getUrls and getPosition.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.PhotoPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;

import java.util.ArrayList;

/**
 * The pictures a caller hands over ("urls", or one "url"), paged and zoomable (PhotoPagerAdapter's
 * PhotoView pages), opened at "position"; the title shows "n/total".
 */
public class ImageViewerActivity extends BaseSimpleActivity {

    private int total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ImageData> imgs = new ArrayList<>();
        for (String url : getUrls()) {
            ImageData img = new ImageData();
            img.url = url;
            imgs.add(img);
        }
        // The total is kept in a field for showIndex, which builds the title on every page change.
        total = imgs.size();
        PhotosBean photos = new PhotosBean();
        photos.setImgs(imgs);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PhotoPagerAdapter(photos, mContext, total));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        setContentView(pager);
        pager.setCurrentItem(getPosition());
        // The title is set directly here because setCurrentItem(0) on a new pager does not change
        // the page and so does not call onPageSelected.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages count from zero, so position 2 of 5 reads "3/5".
        actionBar.setTitle((position + 1) + "/" + total);
    }

    protected String[] getUrls() {
        String[] urls = bundle.getStringArray("urls");
        // Without "urls", a one-element array holding "url" is used. The total is then 1 even when
        // that entry is null.
        return urls != null ? urls : new String[]{bundle.getString("url")};
    }

    protected int getPosition() {
        // A missing "position" reads as 0, the first page.
        return bundle.getInt("position");
    }
}
