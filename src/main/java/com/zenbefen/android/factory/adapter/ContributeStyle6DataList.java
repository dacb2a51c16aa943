/*
 * Builds a SimplePagerView and keeps one ListViewLayout per tab in subViews, in tab order, so a
 * pager position doubles as an index into subViews. setTabs rebuilds the lists and the column bar,
 * and show triggers the first load of the tab currently shown. The data load listener and top
 * button are shared by every list, including lists created later. Each list gets its own
 * ContributeStyle6Adapter built with the module's uniqueid and the return screen's class name.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributestyle6.R;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tabbed contribution list: one list (ListViewLayout with a ContributeStyle6Adapter) per
 * column tab in a pager, the column bar above it when openColumn is on. The lists ask the data
 * load listener for their pages; the "back to top" button shows once a list is scrolled past its
 * third row.
 */
public class ContributeStyle6DataList {
    private final Context mContext;
    private final String sign;
    private final String className;
    private final SimplePagerView pagerView;
    private final List<ListViewLayout> subViews = new ArrayList<>();
    /**
     * Kept so that lists made by later setTabs calls get the same listener; null until set.
     */
    private DataLoadListener dataLoadListener;
    private ImageView topImage;
    private String title;

    /**
     * @param className the screen to return to after a login started from a row
     */
    public ContributeStyle6DataList(Context context, boolean openColumn, Map<String, String> module_data,
                                    HogeActionBar actionBar, String className) {
        this.mContext = context;
        // The module's uniqueid, or null when there is no module data; it is passed to every row
        // adapter.
        this.sign = module_data == null ? null : module_data.get("uniqueid");
        this.className = className;
        pagerView = new SimplePagerView(context, R.layout.default_tag_pager_layout, module_data, actionBar);
        pagerView.enableTabBar(openColumn);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
        // The listener is also applied to lists that already exist, so setTabs and
        // setDataLoadListener may be called in either order.
        for (ListViewLayout view : subViews) {
            view.setListLoadCall(dataLoadListener);
        }
    }

    public View getView() {
        return pagerView;
    }

    public void setTopImage(ImageView topImage) {
        this.topImage = topImage;
    }

    /** One list per tab, replacing the lists shown before. */
    public void setTabs(ArrayList<TabData> tabs) {
        // Old lists are dropped and new empty ones made, so rows loaded for earlier tabs are lost.
        // Null tabs leaves the pager with no pages.
        subViews.clear();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                subViews.add(newList());
            }
        }
        pagerView.setViews(subViews);
        // The bar gets the same tab list, so tab i and page i stay paired.
        pagerView.getCompColumnBarBase().setTagsList(tabs).showColunmBar();
    }

    /** Loads the list of the tab on show (fromCache: the tabs came from the cache). */
    public void show(boolean fromCache) {
        // getSubView returns null when there are no tabs, so calling show before setTabs does
        // nothing.
        ListViewLayout current = getSubView(getViewPager().getCurrentItem());
        if (current != null) {
            current.firstLoad();
        }
    }

    /** The list of tab position; null when there is no such tab. */
    public ListViewLayout getSubView(int position) {
        return position >= 0 && position < subViews.size() ? subViews.get(position) : null;
    }

    public ViewPager getViewPager() {
        return pagerView.getViewPager();
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return pagerView.getCompColumnBarBase();
    }

    /** Puts the column bar back on the shown tab, e.g. when the screen comes back. */
    public void reinit() {
        // Skipped when there are no tabs, since there is no position to move the bar to.
        if (!subViews.isEmpty()) {
            getCompColumnBarBase().updatePosition(getViewPager().getCurrentItem(), false);
        }
    }

    /** True: this list opens no side view that back would have to close first. */
    public boolean isNonLeftView() {
        return true;
    }

    private ListViewLayout newList() {
        final ListViewLayout list = new ListViewLayout(mContext, null, 0, 0);
        list.setListLoadCall(dataLoadListener);
        list.setAdapter(new ContributeStyle6Adapter(mContext, sign, className));
        list.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // indexOf finds this list's page, so scrolling a list that is not the current page
                // leaves the button alone. "Past the third row" means firstVisibleItem is 3 or
                // more; while row 0, 1 or 2 is at the top, the button stays hidden.
                if (topImage != null && subViews.indexOf(list) == getViewPager().getCurrentItem()) {
                    topImage.setVisibility(firstVisibleItem > 2 ? View.VISIBLE : View.GONE);
                }
            }
        });
        return list;
    }
}
