/*
 * A carousel list item. setData reads the item's child list of NewsBean entries, builds a slider
 * component from module_data through CompUtil, and makes it the only child of the holder's content
 * layout. setImageSize computes the width and height that the slider and image URLs use, so it has
 * to run before setData. Each slide's image, overlay date and title, and its click navigation are
 * filled in by initImageView when the slider asks for that index.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮播图
 *
 */
public class ItemView90 extends BaseItemView {
    /**
     * Set in setImageSize and reused for the slider's size and for the image URLs, which are sized
     * to match.
     */
    private int width, height;
    protected SliderImageViewBase slideImageView;

    public ItemView90(Context context) {
        super(context);
        init();
    }

    public static ItemView90 getInstance(Context context) {
        return new ItemView90(context);
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_90, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(line);
        default_sideDistance = 0;
        default_topDistance = 0;

    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        width = Variable.WIDTH - outSideDistance * 2 - sideDistance * 2;
        // The height starts from the "attrs/slideHeight" setting (default 200) passed through
        // parseSize320.
        height = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String aspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        // A non-empty ratio other than "0" replaces that height with the full screen width times
        // the ratio; for example, the default "0.563" and WIDTH 1080 give 608.
        if (!TextUtils.isEmpty(aspectRatio) && !"0".equals(aspectRatio)) {
            float aspect = Float.parseFloat(aspectRatio);
            height = (int) ((Variable.WIDTH - (0 * Variable.DESITY)) * aspect);
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        // Every element is cast to NewsBean, both below and in initImageView, so the list must
        // hold only NewsBean entries.
        final List list = data.getChild_list_datas();
        final List cacheList = new ArrayList();
        // With no children the method returns before touching the slider, and the content layout
        // keeps whatever it already showed.
        if (list == null || list.size() <= 0) {
            return;
        }
        // The copy is what the image callback reads, so slides are filled from the entries
        // captured at bind time.
        cacheList.addAll(list);
        final int size = list.size();
        if (size == 0) {
            return;
        }
        final ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NewsBean item = (NewsBean) list.get(i);
            titles.add(item.getTitle());
        }
        // Each bind creates a new slider, so the previous one's children are cleared first.
        if (slideImageView != null) {
            slideImageView.removeAllViews();
        }
        slideImageView = CompUtil.getSliderImage(context, module_data);
        if (slideImageView != null) {
            slideImageView.setAttr(context, module_data, width, height);
            slideImageView.setPageIndicator(0);
            slideImageView.setTitles(titles);
            slideImageView.setHeadItems(cacheList);
            // The slider receives the slide count and calls back with each index; initImageView
            // fills that slide from cacheList.
            slideImageView.setImages(size, new LoadImageCallback() {
                @Override
                public void loadImage(int index, SliderImageViewItem view) {
                    initImageView(cacheList, index, view);
                }
            });
            slideImageView.show(context);
            slideImageView.setVisibility(View.VISIBLE);
        }
        // Swaps the content for the slider; if getSliderImage returned null, the content is left
        // empty.
        holder.content_layout.removeAllViews();
        if (slideImageView != null) {
            holder.content_layout.addView(slideImageView);
        }

    }

    private void initImageView(final List list, int i, SliderImageViewItem view) {
        // The index comes from the slider and must be below the size passed to setImages.
        final NewsBean bean = (NewsBean) list.get(i);
        if (view.getSlider_suspend_view() != null) {

            // The date is shown as month and day, with suffixes taken from string resources.
            view.getSuspend_date().setText(DataConvertUtil.formatTime(bean.getPublish_time(), "MM" + Util.getString(R.string.mix_month) + "dd" + Util.getString(R.string.mix_day)));
            view.getSuspend_title().setText(bean.getTitle());
        }
        ImageView imageView = view.getImageView();
        // Items without an image URL show the loading placeholder instead.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            String imageUrl = Util.getImageUrlByWidthHeight(bean.getImgUrl(), width, height);
            ImageLoaderUtil.loadingImg(context, imageUrl, imageView, ImageLoaderUtil.loading_400);
        } else {
            ThemeUtil.setImageResource(context, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statistics are recorded only for items with an outlink, while navigation and the
                // slider report happen on every click; the target is joined from the module id and
                // the title and content_fromid values, with the item id in the bundle.
                if (!TextUtils.isEmpty(bean.getOutlink())) {
                    NewsJsonUtil.onNewsStatiticsAction(context, bean);
                }
                Map<String, String> map = new HashMap<>();
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getSliderDataParams(context, bean));
            }
        });

    }

}
