/*
 * Serves a list of prepared views as ViewPager pages, with titles from a parallel list of column
 * beans matched by index. The same view objects are reattached whenever the pager asks for a page.
 * updateViews swaps both lists and forces every page to be rebuilt.
 */
package com.zenbefen.android.factory.views.tab;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over ready-made page views, one per column; the page title is the column name.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    /** Told when a page view is put into the pager. */
    public interface InstantiateItemListener {
        void onInstantiateItem(int position, View view);
    }

    private List<View> views;
    private List<TagBean> tagBeans;
    private InstantiateItemListener listener;

    public SimpleViewPagerAdapter(List<View> views, List<TagBean> tagBeans) {
        // A null list becomes empty, so getCount returns 0 instead of failing.
        this.views = views == null ? new ArrayList<View>() : views;
        // May be null; getPageTitle then gives empty titles.
        this.tagBeans = tagBeans;
    }

    public void setInstantiateItemListener(InstantiateItemListener listener) {
        this.listener = listener;
    }

    public void updateViews(List<View> views, List<TagBean> tagBeans) {
        this.views = views == null ? new ArrayList<View>() : views;
        this.tagBeans = tagBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can still sit in an earlier parent, and ViewGroup.addView throws for a child that
        // already has one, so it is detached first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        if (listener != null) {
            listener.onInstantiateItem(position, view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page after notifyDataSetChanged,
        // so new views replace old ones at the same index.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A bean list that is shorter than the views, or a null bean at this index, gives an empty
        // title.
        if (tagBeans != null && position < tagBeans.size() && tagBeans.get(position) != null) {
            return tagBeans.get(position).getName();
        }
        return "";
    }
}
