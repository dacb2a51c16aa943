/*
 * Sets out what a list panel offers to screens. A screen sets the adapter, headers, tabs and empty
 * state, and registers a DataLoadListener with setListLoadCall. That listener's onLoadMore
 * receives this same panel to fill. After a page loads, the loader reports back through a showData
 * variant, or through showFailure if loading failed, and it switches pulling on or off with the
 * setPull methods.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.List;
import java.util.Map;

/**
 * A pull-to-refresh list panel with its loading/failure/empty states (implemented by
 * ListViewLayout). Screens fill it in DataLoadListener.onLoadMore.
 */
public interface DataListView {

    void setEmptyImage(int resId);

    void setEmptyText(String text);

    /**
     * "postion" is the parameter's own name, passed along with the tabs and plugin id.
     */
    void setSubTagDates(List<TabData> subtabs, int pluginId, int postion);

    void setModule_data(Map<String, String> module_data);

    boolean isLocal();

    void setLocal(boolean isLocal);

    View getHeaderView();

    void setHeaderView(View headerView);

    XListView getListView();

    DataListAdapter getAdapter();

    void setAdapter(DataListAdapter adapter);

    /**
     * The listener set here is the one that receives this panel and the isRefresh flag in
     * onLoadMore.
     */
    void setListLoadCall(DataLoadListener listLoadCall);

    void firstLoad();

    void updateRefreshTime();

    void showFailure();

    /**
     * isRefresh has the same meaning as in onLoadMore: true for the first page, false for a
     * following page.
     */
    void showData(boolean isRefresh);

    void showDataComment(boolean isRefresh);

    void showDataSearch(boolean isRefresh);

    /**
     * The two extra flags select between the showDataComment and showDataSearch forms in one call.
     */
    void showData(boolean isRefresh, boolean dataComment, boolean dataSearch);

    void showRefreshProgress(int distance);

    void setRefreshTime(String timeFlag);

    void setPullLoadEnable(boolean canLoadMore);

    /**
     * Same as the one-argument form plus a needAuth flag.
     */
    void setPullLoadEnable(boolean canLoadMore, boolean needAuth);

    void setPullRefreshEnable(boolean canRefresh);

    void stopRefresh();

    void setTabData(TabData tabData);

    TabData getTab();

    /**
     * Takes the column header together with the action bar, title, length and url it is shown
     * with.
     */
    void setColumnHeaderView(View columnHeaderView, HogeActionBar actionBar, String title, int length, String url);

    View getColumnHeaderView();

    void setSelection(int position);

    View getView();

    TagBean getSubTag();

    View getSecondHeaderView();

    void setSecondHeaderView(View headerView);

    View getCardView();

    void setCardHeaderView(View headerView, boolean addline);

    View getMarqueeView();

    void setMarQHeaderView(View marqView, boolean addline);

    void setMixTitleHScrollView(View mixTitleView);

    View getMixTitleHScrollView();

    boolean getNewMsg();

    void setNewMsg(boolean hasnewmsg);

    void removeSecondHeaderView();
}
