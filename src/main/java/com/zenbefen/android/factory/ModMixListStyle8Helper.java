/*
 * Builds the image slider shown above a mix list style 8 column. The constructor fixes the slide
 * size once from the module settings. Each call to adapterData parses the "slide" array of a
 * column answer, appends the optional slider ad and either hides the slider or fills it. The
 * slider is created on the first answer that has slides, set as the list's header and then reused.
 * initImageView loads each page's picture and opens the slide's target when it is tapped.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header of a mix list style 8 column page: the "slide" items of the column answer shown as an
 * image slider above the list, with the slider ad (if any) as its last page. The slider itself
 * is the list layout's header view, so the page can ask it for its current position.
 */
public class ModMixListStyle8Helper {
    private Context mContext;
    private Map<String, String> module_data;
    private ListViewLayout mListViewLayout;
    /**
     * Created lazily by adapterData and kept for later answers, so the header view is set only
     * once.
     */
    private SliderImageViewBase mSliderImage;
    private int sliderWidth;
    private int sliderHeight;

    public ModMixListStyle8Helper(Context context, Map<String, String> module_data, ListViewLayout listViewLayout) {
        this.mContext = context;
        this.module_data = module_data;
        this.mListViewLayout = listViewLayout;
        sliderWidth = Variable.WIDTH;
        // Same size rule as the slider rows of the list: attrs/slideHeight unless an aspect ratio
        // is configured.
        sliderHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data, "attrs/slideHeight", 200));
        String aspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        try {
            // An unparsable ratio lands in the catch and keeps the height from slideHeight.
            if (!TextUtils.isEmpty(aspectRatio) && !"0".equals(aspectRatio)) {
                sliderHeight = (int) (Variable.WIDTH * Float.parseFloat(aspectRatio));
            }
        } catch (NumberFormatException e) {
            // keeps the configured slide height
        }
    }

    /**
     * Builds or refreshes the slider from the column answer; with no slides (and no slider ad)
     * the header stays hidden, as the adapter leaves it after clearing the list.
     */
    public void adapterData(String result, NewsBean slideAdBean) {
        final List<NewsBean> slides = getSlides(result);
        if (slideAdBean != null) {
            // The ad is appended last, so it is always the final page.
            slides.add(slideAdBean);
        }
        // With nothing to show, an already built slider is hidden; if none was built yet, there is
        // nothing to hide.
        if (slides.isEmpty()) {
            if (mSliderImage != null) {
                mSliderImage.setVisibility(View.GONE);
            }
            return;
        }
        if (mSliderImage == null) {
            mSliderImage = CompUtil.getSliderImage(mContext, module_data);
            if (mSliderImage == null) {
                // With no slider component configured there is no header, and mSliderImage stays
                // null, so the next answer tries again.
                return;
            }
            mSliderImage.setAttr(mContext, module_data, sliderWidth, sliderHeight);
            mSliderImage.setPageIndicator(0);
            mListViewLayout.setHeaderView(mSliderImage);
        }
        // Titles follow the slides index by index, ad included.
        List<String> titles = new ArrayList<>();
        for (NewsBean bean : slides) {
            titles.add(bean.getTitle());
        }
        mSliderImage.setTitles(titles);
        mSliderImage.setHeadItems(slides);
        // The callback reads the slides of this call, so a later answer installs a new list
        // together with its own callback.
        mSliderImage.setImages(slides.size(), new LoadImageCallback() {
            @Override
            public void loadImage(int pos, SliderImageViewItem item) {
                initImageView(slides, pos, item);
            }
        });
        mSliderImage.show(mContext);
        mSliderImage.setVisibility(View.VISIBLE);
    }

    /**
     * The column answer is either a plain list (no slides) or an object whose "slide" array holds
     * the slider items.
     */
    private List<NewsBean> getSlides(String result) {
        List<NewsBean> slides = new ArrayList<>();
        if (TextUtils.isEmpty(result)) {
            return slides;
        }
        try {
            // nextValue tells an object from a plain array; an array answer yields no slides.
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                JSONArray slideArray = ((JSONObject) json).optJSONArray("slide");
                if (slideArray != null && slideArray.length() > 0) {
                    slides.addAll(MixMediaJsonParse.getNewsBeanList(slideArray.toString()));
                }
            }
        } catch (Exception e) {
            // not JSON: no slides
        }
        return slides;
    }

    private void initImageView(final List<NewsBean> slides, int pos, SliderImageViewItem item) {
        final NewsBean bean = slides.get(pos);
        ImageView imageView = item.getImageView();
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            // The picture is requested at the slider's own size, so every page has the same
            // dimensions.
            String imageUrl = Util.getImageUrlByWidthHeight(bean.getImgUrl(), sliderWidth, sliderHeight);
            ImageLoaderUtil.loadingImg(mContext, imageUrl, imageView, ImageLoaderUtil.loading_400);
        } else {
            // A slide without an image URL shows the placeholder.
            ThemeUtil.setImageResource(mContext, imageView, ImageLoaderUtil.loading_400);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // The slide's outlink and its module_id route the tap; title and content_fromid go
                // in the join map, and the id travels in the bundle.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", bundle);
            }
        });
    }
}
