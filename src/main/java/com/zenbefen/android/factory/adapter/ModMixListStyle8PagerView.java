/*
 * Builds a tabbed pager for the mix list. show creates one ModMixListStyle8SubFragment per tag, or
 * a single untagged one when there are no tags, caches them by tag id and hands them to the
 * inherited view-pager adapter. index, menu height, bundle, net tag list and sort listener are
 * read during show or getSubFragment, so they must be set before it. Page changes update index and
 * post "index_change" under sign. Column-bar height settings from the module data add top padding
 * to the pager when openColumn is 1.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.factory.ModMixListStyle8SubFragment;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerViewOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModMixListStyle8PagerView extends FragmentStatePagerViewOfTabLayout {
    private ArrayList<Fragment> mFragments;
    private FinalDb fdb;
    private int index;
    private FragmentManager fm;
    private String sign;
    private int menuHight;
    private Bundle fbundle;
    private List<TagBean> mNetBeanList;
    /**
     * Keyed by tag id, so later show calls reuse a tag's fragment, with the arguments it was first
     * built with, instead of rebuilding it.
     */
    private HashMap<String, Fragment> mFragmentsMap;
    private TabSortBaseViewNew.ITabSort listener;
    private int columnHeight;
    private int openColumn;
    private int columnBottomLineHeight;
    public ModMixListStyle8PagerView(Context context, Map<String, String> moduleData, HogeActionBar actionbar, FragmentManager fm, FinalDb fdb, String sign) {
        super(context, 0, moduleData, actionbar);
        this.fdb = fdb;
        this.fm = fm;
        this.sign = sign;
        // Column-bar geometry is read once here, with defaults of 35 for the height, 0 for the
        // bottom line and 0 for openColumn.
        columnHeight=ConfigureUtils.getMultiNum(moduleData,"attrs/CompColumnBar/columnHeight", 35);
        columnBottomLineHeight=ConfigureUtils.getMultiNum(moduleData,"attrs/CompColumnBar/columnBottomLineHeight",0);
        openColumn = ConfigureUtils.getMultiNum(moduleData,"attrs/CompColumnBar/openColumn",0);
        mFragmentsMap=new HashMap<String, Fragment>();
    }

    public void show(boolean showFirst, boolean isAutoScroll) {
        // When there are no tags, one untagged fragment is the only page.
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<TagBean>();
        }

        mFragments = new ArrayList<Fragment>();
        if (tagBeanList.size() == 0) {
            Fragment subFragment = getSubFragment(null, true);
            mFragments.add(subFragment);
        } else {
            for (int i = 0; i < tagBeanList.size(); i++) {
                TagBean bean= tagBeanList.get(i);
                Fragment subFragment =mFragmentsMap.get(bean.getId());
                if(subFragment==null) {
                    // Only the tag at the current index gets the "show" argument. A cached
                    // fragment keeps whatever it was given when first created, even after index
                    // changes.
                    subFragment = getSubFragment(tagBeanList.get(i), i == index);
                    mFragmentsMap.put(bean.getId(), subFragment);
                }
                mFragments.add(subFragment);
            }

        }
        setViewPagerAdapter(mFragments, tagBeanList, isAutoScroll, fm);
        if(openColumn==1){
            // The pager is pushed below the column bar: with a height of 35 and a line of 0, the
            // top padding is Util.toDip(35).
            mViewPager.setPadding(0, Util.toDip(columnHeight+columnBottomLineHeight), 0, 0);
        }

        setCurrentIndex(index);
        // Column sorting is set up only when showFirst is false.
        if (!showFirst)
            initColumnSort();
    }


    /**
     * Every fragment gets the sign and menu height, plus "show" for the selected page. Tags with
     * an internal link or no link also get column id, name, keywords and the second-column flag.
     */
    private Fragment getSubFragment(TagBean tagBean, boolean show) {
        ModMixListStyle8SubFragment subFragment = new ModMixListStyle8SubFragment();
        Bundle args = new Bundle();
        args.putString("sign", sign);
        args.putInt(Constants.MENU_HEIGHT, menuHight);
        if (show) {
            args.putString("params", "show");
        }

        if (tagBean != null) {

            // A tag with an external link, one not using the mxuinner scheme, gets the "web" and
            // outlink values and returns without the column arguments.
            if (!TextUtils.isEmpty(tagBean.getLinkUrl()) && !tagBean.getLinkUrl().startsWith("mxuinner://")) {
                args.putString("mxu_params", "mxu_outlink");
                args.putString("sign", "web");
                subFragment.setArguments(args);
                return subFragment;
            }

            // The tag's own id and name come first; the bundle from setBundle is used only when
            // the tag leaves them empty.
            if (!TextUtils.isEmpty(tagBean.getId())) {
                args.putString("column_id", tagBean.getId());
            } else if (fbundle != null && !TextUtils.isEmpty(fbundle.getString("column_id"))) {
                args.putString("column_id", fbundle.getString("column_id"));
            }
            if (!TextUtils.isEmpty(tagBean.getName())) {//栏目名称
                args.putString("column_name", tagBean.getName());
            } else if (fbundle != null && !TextUtils.isEmpty(fbundle.getString("column_name"))) {
                args.putString("column_name", fbundle.getString("column_name"));
            }
            if (!TextUtils.isEmpty(tagBean.getKeyword()))
                args.putString("keywords", tagBean.getKeyword());

            // A missing or unreadable second-column flag is passed as false.
            args.putBoolean("SecondColumnParams", ConvertUtils.toBoolean(tagBean.getHaveSecondColumn(), false));
        }

        subFragment.setArguments(args);
        return subFragment;
    }


    /**
     * 设置当前的index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabList(ArrayList<TagBean> tabList) {
        tagBeanList = tabList;
    }

    @Override
    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public void setColumnBarModule(Map<String, String> moduleData, HogeActionBar actionbar) {
        mCompColumnBarBase.setActionBar(actionbar);
        mCompColumnBarBase.setModuleData(moduleData);
    }

    /**
     * The selected position is stored before the event is posted, so listeners reading
     * getCurrentIndex see the new page.
     */
    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        index = position;
        EventUtil.getInstance().post(sign, "index_change", index);
    }

    @Override
    public int getCurrentIndex() {
        return index;
    }

    /**
     * Only the first page is asked whether it can go back; any other page returns false. Any
     * exception, such as mFragments still null before show or a fragment of another type, returns
     * true.
     */
    public boolean canGoBack() {
        try {
            if (index == 0) {
                return ((ModMixListStyle8SubFragment) mFragments.get(index)).canGoBack();
            }
            return false;
        } catch (Exception e) {
            return true;
        }

    }

    public void onPause() {
        if (mFragments != null && mFragments.size() > 0) {
            // The size check guards against an index set by setIndex or by a page change that lies
            // beyond the current fragment list.
            if (mFragments.size() > index && mFragments.get(index) != null) {
                mFragments.get(index).onPause();
            }
        }
    }

    public void setMenuHight(int menuHight) {
        this.menuHight = menuHight;
    }

    public void setNetList(List<TagBean> tagBeanList) {
        this.mNetBeanList = tagBeanList;
    }

    public void setTabListener(TabSortBaseViewNew.ITabSort listener) {
        this.listener = listener;
    }

    @Override
    public void initColumnSort() {
        // Sorting stays off unless the module data sets openColumnSort to a nonzero value. When it
        // is on, the column bar gets the local tags, the tags from setNetList, the current index
        // and the database.
        if (ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0) == 0) {
            return;
        }

        super.initColumnSort();
        mCompColumnBarBase.setColumnSortParams(tagBeanList, mNetBeanList, index, fdb);
        mCompColumnBarBase.setTabSortListener(listener);
    }

    public void setBundle(Bundle bundle) {
        fbundle = bundle;
    }
}
