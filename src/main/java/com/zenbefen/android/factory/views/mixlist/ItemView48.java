/*
 * Renders a horizontal carousel of an item's child entries inside a list row, using a ViewPager
 * whose neighbouring pages stay visible past its edges. The constructor inflates the layout, sizes
 * the pager, and wires page-selection margins, touch forwarding from the container, and item-click
 * navigation. setData pushes the child list into the adapter only when the item's JSON changed
 * since the last call. setModuleData forwards module config to that adapter. dispatchTouchEvent
 * keeps sideways drags in the pager and releases mostly vertical drags to the parent.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.MixListPagerAdapter;
import com.zenbefen.android.factory.adapter.MixListZoomOutPageTransformer;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemView48 extends BaseItemView {

    /**
     * This is the gap between pages. Together with pageDistance, it is reserved twice from the
     * screen width to narrow each page so that neighbours peek in.
     */
    private int pageMargin = SizeUtils.dp2px(6);
    private int pageDistance = SizeUtils.dp2px(38);
    private ViewPager mix_viewpager;
    private LinearLayout mix_viewpager_container;
    private MixListPagerAdapter adapter;
    // 使用原始的左右距离
    private int leftRightMargin = SizeUtils.dp2px(12);

    public ItemView48(Context context) {
        super(context);
        init();
        // This is set after init, which does not read it.
        default_sideDistance = 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each event first stops the parent from intercepting. On a move, control returns to the
        // parent only if the vertical distance beats the horizontal by at least 40px. For example,
        // dx 10 and dy 55 releases the drag (55 >= 50), while dx 30 and dy 60 keeps it (60 < 70).
        if (getParent() != null) {
            float rawX = event.getX();
            float rawY = event.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    previousX = rawX;
                    previousY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = Math.abs(rawX - previousX);
                    float moveY = Math.abs(rawY - previousY);
                    if (moveY >= moveX + 40) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * These hold the ACTION_DOWN position so that later move events in the same gesture can
     * measure their distance from it.
     */
    private float previousX = 0;
    private float previousY = 0;

    public static ItemView48 getInstance(Context context) {
        return new ItemView48(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View mainView = LayoutInflater.from(context).inflate(R.layout.view_48, null);
        View line_view = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(mainView);
        addView(line_view);
        // For example, at density 3 the reserved width is 2*(18+114) = 264px. With WIDTH 1080 the
        // page is 816px wide and 816*161/287 = 457px high.
        int itemWidth = (Variable.WIDTH - (pageMargin + pageDistance) * 2);
        // 固定高宽比
        int itemHeight = itemWidth * 161 / 287;
        mix_viewpager = (ViewPager) mainView.findViewById(R.id.mix_viewpager);
        mix_viewpager_container = (LinearLayout) mainView.findViewById(R.id.mix_viewpager_container);
        // The same params object is kept and later edited by the page listener, which shifts the
        // pager's left margin.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                itemWidth,
                itemHeight);
        // 解决ViewPager两边被裁剪的问题
        mix_viewpager.setClipChildren(false);
        // ViewPager的父容器设置
        mix_viewpager_container.setClipChildren(false);

        mix_viewpager.setLayoutParams(params);
        adapter = new MixListPagerAdapter(context, itemWidth, itemHeight);
        mix_viewpager.setAdapter(adapter);
        //设置翻页动画
        mix_viewpager.setPageTransformer(true, new MixListZoomOutPageTransformer());
        // This keeps three pages on each side of the current one alive, so the peeking neighbours
        // stay rendered.
        mix_viewpager.setOffscreenPageLimit(3);
        //设置条目之间的距离
        mix_viewpager.setPageMargin(pageMargin);
        mix_viewpager_container.setGravity(Gravity.LEFT);
        // The starting margin matches the first-page state set in onPageSelected.
        params.leftMargin = leftRightMargin;
        // 让ViewPager的父布局也能处理手势事件
        mix_viewpager_container.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the container, including the peeking areas outside the pager's
                // bounds, are handed to the pager so swipes there still turn pages.
                return mix_viewpager.dispatchTouchEvent(event);
            }
        });
        mix_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page sits left with a 12dp margin. The last page sits left with
                // 2*(6+38) - 12 = 76dp, so it lines up against the right side. Middle pages are
                // centred with no margin. A single page matches the first branch.
                if (position == 0) {
                    mix_viewpager_container.setGravity(Gravity.LEFT);
                    params.leftMargin = leftRightMargin;
                } else if (position == adapter.getCount() - 1) {
                    mix_viewpager_container.setGravity(Gravity.LEFT);
                    params.leftMargin = (pageMargin + pageDistance) * 2 - leftRightMargin;
                } else {
                    mix_viewpager_container.setGravity(Gravity.CENTER);
                    params.leftMargin = 0;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter.setOnItemClickListener(new MixListPagerAdapter.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(NewsBean itemBaseBean) {
                // This opens the clicked child through a link joined from its module id and its
                // id, title and content_fromid. It passes its outlink and a bundle carrying the
                // module's "sign", then marks the row as read.
                Map<String, String> map = new HashMap<>();
                map.put("id", itemBaseBean.getId());
                map.put("title", itemBaseBean.getTitle());
                map.put("content_fromid", itemBaseBean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("sign_of_draft", module_data.get("sign"));
                Go2Util.goTo(context, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
                setReaded();
            }
        });
    }

    private String styleListKey;

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        // The whole item is serialised as a skip key, so rebinding an identical item does not
        // reset the adapter. The key is updated even when the child list is empty, and in that
        // case the adapter keeps its previous pages.
        String listJson = JsonUtil.getJsonString(itemBaseBean);
        if (TextUtils.equals(styleListKey, listJson)) {
            return;
        }

        styleListKey = listJson;
        List<ItemBaseBean> beans = itemBaseBean.getChild_list_datas();

        if (adapter != null && beans != null && beans.size() > 0) {
            adapter.setItemBeans(beans);
        }
    }

    @Override
    public void setListener(ListViewHolder holder) {

    }

    @Override
    public void setModuleData(Map<String, String> moduleData, Map<String, String> parentModuleData) {
        super.setModuleData(moduleData, parentModuleData);
        // This runs after the base class stores the data, so the adapter gets the same module map.
        // The adapter is always non-null once the constructor has finished.
        if (adapter != null) {
            adapter.setModuleData(moduleData);
        }
    }
}
