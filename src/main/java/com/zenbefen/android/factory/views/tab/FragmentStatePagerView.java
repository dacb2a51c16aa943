/*
 * Shows a caller-supplied list of Fragments in the inherited viewPager through a
 * FragmentStatePagerAdapter, and forwards each page selection to an optional listener after the
 * base class has handled it. enableTabBar sets the inherited isShowColumn flag and then reapplies
 * tab visibility. Only the first setViews call creates the adapter. Because the adapter reports
 * every item as moved, each later setViews call makes the pager rebuild all of its live pages from
 * the new list.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.List;
import java.util.Map;

public class FragmentStatePagerView extends TabPagerView {

    /**
     * Read live by the inner adapter on each call; null is treated as zero pages.
     */
    private List<Fragment> views;
    private OnPageSelectListener pageSelectListener;

    public FragmentStatePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentStatePagerView(Context context, int mResId, Map<String, String> map, HogeActionBar actionBar) {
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
        // fragmentManager counts only on the first call; the adapter keeps the manager it was
        // created with.
        if (viewPager.getAdapter() == null) {
            ViewStatePagerAdapter viewPagerAdapter = new ViewStatePagerAdapter(fragmentManager);
            viewPager.setAdapter(viewPagerAdapter);
        } else {
            // This makes the pager call getItem again for each live position, so the new list is
            // picked up even when its size is unchanged.
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class ViewStatePagerAdapter extends FragmentStatePagerAdapter {

        public ViewStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // pos is always within 0..getCount()-1 of the list the adapter reads at that moment.
            return views.get(pos);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        /**
         * Always returns POSITION_NONE so that the fragments are recreated on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }
}
