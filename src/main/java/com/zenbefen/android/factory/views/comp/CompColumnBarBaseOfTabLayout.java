/*
 * Abstract contract for a column bar that sits above tabbed content. It combines a tab strip (a
 * MagicIndicator driven by a CommonNavigator), an optional column-sort panel and an action bar,
 * and each concrete style implements these through the abstract methods. CompUtil creates
 * subclasses by class name through reflection, so a subclass must offer a static
 * getInstance(Context). Callers attach a ViewPager with setCompBar and hear about page changes
 * through IPagerSelectedListener.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public abstract class CompColumnBarBaseOfTabLayout extends RelativeLayout {

    public CompColumnBarBaseOfTabLayout(Context context) {
        super(context);
    }

    public CompColumnBarBaseOfTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getPosition();

    public abstract void initTabSortView();

    public abstract void setTagBeanList(List<TagBean> tagBeanList);

    public abstract void setPagerSelectedListener(IPagerSelectedListener listener);

    public abstract void updateViewPager(boolean isSort);

    public abstract MagicIndicator getTabLayout();

    public abstract CommonNavigator getCommonNavigator();

    public abstract void initColumnSortLayout(RelativeLayout mRlSort);

    public abstract void openColumnSort(boolean isAnimator, int regulationLowerHeight);

    public abstract void closeColumnSort();

    public abstract void refreshSortLogo();

    public abstract void changeCompBarBg(boolean isSlide, String result, int transitionDark, int transitionBright);

    /**
     * The return type is the bar itself, so a caller can chain this call straight after creating
     * the bar.
     */
    public abstract CompColumnBarBaseOfTabLayout initNavigatorData(Context context, String tid, IColumnNavigatorListener listener);

    public abstract void setActionBar(BaseActionBar actionBar);

    public abstract void updateTitleText(String title);

    public abstract void setFadeView(boolean isMpaDetail, boolean isBackGround);

    public abstract void setColumnSortParams(List<TagBean> tagList, List<TagBean> channelBean, int isMysubscribe, FinalDb dbSelf);

    public abstract void setTabSortListener(TabSortBaseViewNew.ITabSort tabSortListener);

    public abstract boolean isOutLinkTag();

    /**
     * The default keeps the action bar visible; a subclass overrides this to hide it.
     */
    public boolean getActionBarVisibility() {
        return true;
    }

    public abstract void setModuleData(Map<String, String> module_data);

    public abstract boolean getTabSortVibility();

    public abstract int getColumnBarHeight();

    /**
     * The notification hooks do nothing here, so styles without notifications need not override
     * them.
     */
    public void requestNotification() {
    }

    public void requestNotification(ShowButtonCallback callback) {
    }

    public void hideNotifications() {
    }

    public abstract void setCompBar(ViewPager viewPager, ViewPager.OnPageChangeListener pageChangeListener);

    /**
     * Called with a non-null ContentNotifyBean when a subclass decides a notification button
     * should be shown.
     */
    public interface ShowButtonCallback {
        void show(@NonNull ContentNotifyBean bean);
    }

    /**
     * Reports the result of initNavigatorData: success carries the navigation data and a tid, and
     * error reports a failed load.
     */
    public interface IColumnNavigatorListener {
        void success(NavBean navBean, String tid2);

        void error();
    }

    public interface IPagerSelectedListener {

        void setOnPagerSelectListener(int position);
    }

}
