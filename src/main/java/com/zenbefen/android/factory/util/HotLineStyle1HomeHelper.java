/*
 * Builds and refreshes the list header that sits above a SmartRecyclerViewLayout: one vertical
 * LinearLayout that can hold a banner slider and a two-column grid of module entries. The
 * constructor creates the container and attaches it as the header view. After that,
 * adapterSliderData and adapterModulesData can be called in any order and any number of times.
 * Each finds its own child by tag, creates it only when absent, refills it with the new list, and
 * removes it when the list is empty. At most one child per tag exists, and the slider is always
 * inserted at index 0, so it stays above the grid.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.HotLineHomeAdapter;
import com.zenbefen.android.factory.bean.HotLineDepartmentBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.HotLIne1HomeDecoration;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotLineStyle1HomeHelper {

    private static final String MODULE_TAG = "module_tag";

    private static final String SLIDER_TAG = "slider_tag";

    /**
     * Height-to-width ratio of the slider; slider height is Variable.WIDTH * cardScale, e.g. 1080
     * * 0.506 = 546.48, truncated to 546.
     */
    private float cardScale;
    private Context mContext;
    private Map<String, String> module_data;
    private LinearLayout mHeaderContainer;


    /**
     * Must be constructed before either adapter method, since both read and modify
     * mHeaderContainer.
     */
    public HotLineStyle1HomeHelper(Context mContext, Map<String, String> module_data, SmartRecyclerViewLayout smartRecyclerViewLayout) {
        this.mContext = mContext;
        this.module_data = module_data;
        //轮播图的比例
        cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.506"));

        mHeaderContainer = new LinearLayout(mContext);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Bottom padding keeps a small gap between the header block and the first list row.
        mHeaderContainer.setPadding(0, 0, 0, Util.toDip(5));
        smartRecyclerViewLayout.setHeaderView(mHeaderContainer);
    }

    /**
     * 添加轮播图
     */
    public void adapterSliderData(ArrayList<HotLineDepartmentBean> beans) {
        // An empty or null list hides the slider entirely rather than leaving a stale one showing.
        if (ListUtils.isEmpty(beans)) {
            removeHeader(SLIDER_TAG);
            return;
        }
        final int size = beans.size();
        List<String> titles = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            titles.add(beans.get(i).getTitle());
        }

        // Reuses the existing slider so repeated refreshes update it in place instead of stacking
        // new ones.
        SliderImageViewBase sliderImage = (SliderImageViewBase) getSelectView(SLIDER_TAG);

        if (sliderImage == null) {
            sliderImage = CompUtil.getSliderImage(mContext, module_data);
            // CompUtil may return no slider for this module configuration; in that case nothing is
            // shown and the titles are discarded.
            if (sliderImage == null) {
                return;
            }
            sliderImage.setAttr(mContext, module_data, Variable.WIDTH, (int) ((float) Variable.WIDTH * cardScale));
            sliderImage.setPageIndicator(0);
            sliderImage.setTag(SLIDER_TAG);
            // Index 0 puts the slider above the module grid even when the grid was added first.
            mHeaderContainer.addView(sliderImage, 0);
        }
        sliderImage.setTitles(titles);
        sliderImage.setHeadItems(beans);

        // Images are bound lazily: the slider calls back with each position and its item view, and
        // initImageView loads the picture for that same index in beans.
        sliderImage.setImages(size, new LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem item) {
                initImageView(beans, pos, item);
            }
        });
        sliderImage.show(mContext);
    }


    /**
     * Loads one banner image at the slider's full size and makes it open the bean's target page on
     * click.
     */
    private void initImageView(final List<HotLineDepartmentBean> childs_data, final int pos, SliderImageViewItem item) {
        ImageView imageView = item.getImageView();
        ImageData picUrl = childs_data.get(pos).getPicUrl();
        HotLineUtil.loadImage(mContext, picUrl, imageView, Variable.WIDTH, (int) ((float) Variable.WIDTH * cardScale), 0);

        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is looked up again at click time from the same list, so the click
                // follows whatever that list holds at that index.
                HotLineDepartmentBean bean = childs_data.get(pos);
                if (bean != null) {
                    Map<String, String> maps = new HashMap<>();
                    maps.put("id", bean.getId());
                    maps.put("title", bean.getTitle());
                    // The id and title travel as query parameters joined to the bean's module id;
                    // the bean's outLink is passed as well.
                    Go2Util.goTo(mContext, Go2Util.join(bean.getModuleId(), "", maps), bean.getOutLink(), "", null);
                }

            }
        });
    }


    /**
     * 添加功能模块
     */
    public void adapterModulesData(ArrayList<HotLineDepartmentBean> beans) {
        if (ListUtils.isEmpty(beans)) {
            removeHeader(MODULE_TAG);
            return;
        }

        RecyclerView recyclerView = (RecyclerView) getSelectView(MODULE_TAG);

        if (recyclerView == null) {
            recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

            HotLineHomeAdapter hotLineHomeAdapter = new HotLineHomeAdapter(mContext);
            recyclerView.setAdapter(hotLineHomeAdapter);
            recyclerView.setTag(MODULE_TAG);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Variable.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = SizeUtils.dp2px(5);
            mHeaderContainer.addView(recyclerView, layoutParams);

            // The 12dp decoration is given the adapter, and is added only once, together with the
            // RecyclerView, so spacing is not applied twice on refresh.
            recyclerView.addItemDecoration(new HotLIne1HomeDecoration(SizeUtils.dp2px(12), hotLineHomeAdapter));
        }

        BaseSimpleSmartRecyclerAdapter adapter = (BaseSimpleSmartRecyclerAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Clearing before appending replaces the grid contents instead of adding to them.
            adapter.clearData();
            adapter.appendData(beans);
        }

    }

    /**
     * Returns the first header child whose tag string matches, or null when none has that tag.
     */
    private View getSelectView(String tag) {
        int count = mHeaderContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View headerView = mHeaderContainer.getChildAt(i);
            if (headerView.getTag() != null && TextUtils.equals(tag, headerView.getTag().toString())) {
                return headerView;
            }
        }
        return null;
    }


    /**
     * The child count is read once, so after a removal the later indices can run past the shrunken
     * child list and getChildAt returns null; the null check covers that. A tag exists at most
     * once, so one removal is enough.
     */
    private void removeHeader(String tag) {
        int count = mHeaderContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View headerView = mHeaderContainer.getChildAt(i);
            if (headerView != null && headerView.getTag() != null && TextUtils.equals(tag, headerView.getTag().toString())) {
                mHeaderContainer.removeView(headerView);
            }
        }
    }

}
