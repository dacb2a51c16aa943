/*
 * Pages a list of prebuilt SpotStyle7ReyclerViewLayout views in a ViewPager and uses each view
 * itself as its page key. Replacing the list through setList makes every page be rebuilt, because
 * no page reports a kept position.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.views.SpotStyle7ReyclerViewLayout;

import java.util.List;

public class Spot7SortPagerAdapter extends PagerAdapter {

    private List<SpotStyle7ReyclerViewLayout> views;


    public Spot7SortPagerAdapter(List<SpotStyle7ReyclerViewLayout> views) {
        this.views = views;
    }


    @Override
    public int getCount() {
        // A null list is treated as having no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object key) {
        return view == key;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page after
        // notifyDataSetChanged, so a replaced list is fully shown.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view already attached is not added again, since adding a child that has a parent would
        // throw.
        if (view.getParent() == null) {
            ((ViewPager) container).addView(view, 0);
        }
        // The view is returned as the key, which matches the identity check in isViewFromObject.
        return view;
    }

    /**
     * Replaces the list reference without copying it and refreshes all pages.
     */
    public void setList(List<SpotStyle7ReyclerViewLayout> views) {
        this.views = views;
        notifyDataSetChanged();
    }
}
