/*
 * Serves ViewPager pages from a replaceable fragment list. getItemPosition always answers
 * POSITION_NONE, so each notifyDataSetChanged, such as the one in setList, makes the pager rebuild
 * its pages. destroyItem lets the state adapter destroy only fragments that are no longer in the
 * list.
 */
package com.zenbefen.android.factory.adapter;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class InformationPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragment列表
     */
    private List<Fragment> fragmentList;

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * The list check uses contains, so it depends on the fragments' equals.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁仍在列表中的页面
        if (fragmentList == null || !fragmentList.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes any data change rebuild all pages, instead of keeping
        // stale ones.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("info", "getItem()被执行");
        // A null or empty list yields null; any other out-of-range position throws from List.get.
        return fragmentList == null || fragmentList.size() == 0 ? null : fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list reach the
     * pager.
     */
    public void setList(List<Fragment> list) {
        fragmentList = list;
        notifyDataSetChanged();
    }
}
