/*
 * Shows a caller-supplied list of Fragments in the inherited viewPager through a
 * FragmentPagerAdapter. The base class handles each page selection first, and the optional
 * listener is notified after it. The inner adapter reads the outer views field on every call, so
 * replacing the list and notifying is enough to change the page count.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

@Deprecated
public class FragmentPagerView extends TabPagerView {

    /**
     * Read live by the inner adapter, which treats null as zero pages.
     */
    private List<Fragment> views;
    private OnPageSelectListener pageSelectListener;

    public FragmentPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentPagerView(Context context, int mResId, Map<String, String> map, HogeActionBar actionBar) {
        super(context, mResId, map, actionBar);
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    @Override
    public void onPageSelected(int id) {
        super.onPageSelected(id);
        if (pageSelectListener != null) pageSelectListener.onPageSelect(id);
    }

    public void enableTabBar(boolean flag) {
        isShowColumn = flag;

        setTabVisibility();
    }

    /**
     * 首次调用时创建适配器，之后调用只刷新数据
     */
    public void setViews(List<Fragment> views, FragmentManager fragmentManager) {
        this.views = views;
        // fragmentManager is used only on the first call; later calls keep the adapter that was
        // built with the earlier manager.
        if (viewPager.getAdapter() == null) {
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(fragmentManager);
            viewPager.setAdapter(viewPagerAdapter);
        } else {
            // The adapter does not override getItemPosition, so PagerAdapter's default keeps
            // fragments already at existing positions, and mainly a change in count shows up.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // pos comes from the ViewPager and lies in 0..getCount()-1 of the list current at that
            // moment.
            return views.get(pos);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }
    }

}
