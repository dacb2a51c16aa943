/*
 * Shows a list item's children as a looping image carousel in a ViewPager that advances by itself.
 * resetView works out the picture size and margins from config, and setData builds one page per
 * child and hands the pages to the inner adapter. resetLayoutParams then sizes the pager and adds
 * wrap-around handling. With more than one child, a copy of the last child is put in front and a
 * copy of the first child at the end, and a page listener jumps from those copies to the real
 * pages without animation. A scheduled task moves forward one page every three seconds while the
 * view is attached and its context is an Activity.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import net.tsz.afinal.db.FinalDb;

public class ItemView54 extends BaseItemView {

    public static ItemView54 getInstance(Context context) {
        return new ItemView54(context);
    }


    private LinearLayout itemLayout;
    private ViewPager viewPager;
    private View54PagerAdapter adapter;
    private List<View> views;
    private ScheduledExecutorService scheduledExecutorService;

    private int pageMargin;//两个图片之间的间距
    private int itemLeftMargin;//item大背景的左间距
    private int pageRightMargin;//图片右间距

    public ItemView54(Context context) {
        super(context);
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_out_bottomDiatance = 0;
        default_sideDistance = 0;
        default_topDistance = 0;
        init();
    }

    private void init() {

        itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_54, null);
        addView(itemLayout);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));

    }

    @Override
    public void initView(final ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);

        viewPager = (ViewPager) convertView.findViewById(R.id.content_viewpager);
        // ViewPager keeps this many pages on each side of the current one instantiated, so nearby
        // copies and real pages stay built.
        viewPager.setOffscreenPageLimit(3);
        // Uses whatever pageMargin holds at this moment; resetLayoutParams applies it again once
        // the data is in.
        viewPager.setPageMargin(pageMargin);
        adapter = new View54PagerAdapter();
        viewPager.setAdapter(adapter);
    }


    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        String widthAsScreenRatio = getConfigData("imageWidthAsScreenRatio", "");
        String heightAsWidthRatio = getConfigData("imageHeightAsWidthRatio", "");

        if (!TextUtils.isEmpty(widthAsScreenRatio)) {
            // The configured ratio is a fraction of the screen width.
            index_pic_width = (int) (Variable.WIDTH * ConvertUtils.toFloat(widthAsScreenRatio));
        } else {
            // Default is 244/375 of the screen width, e.g. 1080 * 244 / 375 = 702 after integer
            // division.
            index_pic_width = Variable.WIDTH * 244 / 375;
        }

        if (!TextUtils.isEmpty(heightAsWidthRatio)) {
            // The height is the width divided by the configured value, e.g. 702 / 2.0 gives 351.
            index_pic_height = (int) (index_pic_width / (ConvertUtils.toFloat(heightAsWidthRatio)));
        } else {
            // Default height is 0.3 of the width, e.g. 702 * 0.3 = 210.6, truncated to 210.
            index_pic_height = (int) (index_pic_width * 0.3);
        }

        String pager_margin = getConfigData("pageMargin", "8");
        // 8 is both the config default and the fallback handed to toInt.
        pageMargin = Util.toDip(ConvertUtils.toInt(pager_margin, 8));
        itemLeftMargin = outSideDistance;
        // The space left to the right of the pager after its left margin, the page gap and one
        // picture, e.g. 1080 - 0 - 24 - 702 = 354.
        pageRightMargin = Variable.WIDTH - itemLeftMargin - pageMargin - index_pic_width;
    }


    @Override
    public void setData(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);

        List childlist = itemBaseBean.getChild_list_datas();
        setListDataToView(childlist);

    }


    private void setListDataToView(List childList) {
        // A null list only stops the timer; the pager keeps whatever pages it had.
        if (childList == null) {
            setPageStop();
            return;
        }

        views = new ArrayList<>();

        // Works on a copy, so adding the padding pages does not change the bean's own list.
        List newList = new ArrayList();
        newList.addAll(childList);


        if (newList.size() > 0) {
            int childSize = newList.size();
            if (childSize > 1) {
                // Trace for children [A,B,C]: inserting C at the front gives [C,A,B,C], and get(1)
                // is then A, so the next line gives [C,A,B,C,A].
                newList.add(0, newList.get(newList.size() - 1));
                newList.add(newList.get(1));
            } else {
                // A single child fills the screen width and gets no padding pages, so it has no
                // loop and no side margins.
                index_pic_width = Variable.WIDTH;
            }

            final int size = childSize == 1 ? childSize : childSize + 2;

            for (int i = 0; i < size; i++) {

                final ItemBaseBean item = (ItemBaseBean) newList.get(i);

                View view = LayoutInflater.from(context).inflate(R.layout.view_54_list_item, null);


                ImageView pic = (ImageView) view.findViewById(R.id.view_54_indexpic);

                loadIndexPic(pic, item.getImgUrl());
                pic.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each page opens its own bean, so a padding copy opens the same item as
                        // the real page it mirrors.
                        itemGoto(item);
                    }
                });

                views.add(view);
            }
        }
        // With an empty child list the adapter receives an empty list and the pager shows no
        // pages.
        adapter.appendData(views);
        // Index 1 is the first real child; with a single page ViewPager clamps this to its only
        // page.
        viewPager.setCurrentItem(1, false);

        setPageStart(context);
        resetLayoutParams();
    }

    private void resetLayoutParams() {

        // More than one view means at least two children, so there are at least four pages
        // including the two copies.
        if (views.size() > 1) {

            LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(index_pic_width, index_pic_height);
            vpLayoutParams.rightMargin = pageRightMargin;
            vpLayoutParams.leftMargin = 0;
            viewPager.setLayoutParams(vpLayoutParams);

            viewPager.setPageMargin(pageMargin);

            // Shifts the whole carousel right by the outside distance, which pairs with
            // pageRightMargin to size the row.
            FrameLayout.LayoutParams itemLp = (FrameLayout.LayoutParams) itemLayout.getLayoutParams();
            if (itemLp != null) {
                itemLp.leftMargin = itemLeftMargin;
                itemLp.rightMargin = 0;
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    int jishu = adapter.getCount();
                    int pos = viewPager.getCurrentItem();

                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE://什么都没做就停了
                            // Trace with 5 pages [C,A,B,C,A]: resting on 0 (copy of C) jumps to 3
                            // (real C), and resting on 4 (copy of A) jumps to 1 (real A); since no
                            // animation is used the swap cannot be seen.
                            if (pos == 0) {
                                viewPager.setCurrentItem(jishu - 2, false);
                            } else if (pos == jishu - 1) {
                                viewPager.setCurrentItem(1, false);
                            }
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING://手势滑动// 正在滑动
                            // The same jump at the start of a drag keeps the user from dragging
                            // past either end of the padded list.
                            if (pos == 0) {
                                viewPager.setCurrentItem(jishu - 2, false);
                            } else if (pos == jishu - 1) {
                                viewPager.setCurrentItem(1, false);
                            }

                            break;
                        // Nothing is done while settling; the jump waits until the pager is idle.
                        case ViewPager.SCROLL_STATE_SETTLING://界面切换中
                            break;


                    }

                }
            });


        } else {
            // Zero or one page: the pager is only sized to the picture, with no side margins and
            // no loop listener.
            LinearLayout.LayoutParams vpLayoutParams = new LinearLayout.LayoutParams(index_pic_width, index_pic_height);
            viewPager.setLayoutParams(vpLayoutParams);
        }




    }


    /**
     * Stops any running timer first, so a restart replaces the timer instead of adding a second
     * one. The timer starts only for an Activity context, because MyTimeTask casts to Activity to
     * reach the UI thread. It first fires after 3000 ms and then every 3000 ms.
     */
    public void setPageStart(Context context) {
        setPageStop();
        if (views.size() > 1) {
            if (scheduledExecutorService == null && context instanceof Activity) {
                scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new MyTimeTask(context), 3000, 3000);
            }
        }
    }

    public void setPageStop() {
        if (scheduledExecutorService != null) {
            // Clearing the field afterwards lets the next setPageStart create a new timer.
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // views stays null until setData has run, so a reattach only resumes the carousel once it
        // has pages.
        if (views != null) {
            setPageStart(context);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the timer no longer posts page changes once the view has left
        // the window.
        setPageStop();
        super.onDetachedFromWindow();
    }

    /**
     * Runs on the executor thread and posts the page change to the Activity's UI thread. Moving
     * forward from the last real page lands on the trailing copy, and the idle listener then jumps
     * back to index 1.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        private MyTimeTask(Context context
        ) {
            this.context = context;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (views != null && views.size() > 0) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                }
            });
        }
    }

    /**
     * Serves the prebuilt page views. appendData replaces the whole list rather than adding to it,
     * and getItemPosition returning POSITION_NONE makes ViewPager rebuild every page after
     * notifyDataSetChanged. Each page view is its own key object, so isViewFromObject is an
     * identity test.
     */
    public class View54PagerAdapter extends PagerAdapter {
        private List<View> mImageViews = new ArrayList<>();

        public void appendData(List list) {
            mImageViews = list;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        //载入


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View imageView = mImageViews.get(position);
            container.addView(imageView);
            return imageView;

        }

        //移除
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object arg0) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


}
