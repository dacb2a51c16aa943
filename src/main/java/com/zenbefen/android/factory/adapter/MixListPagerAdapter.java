/*
 * Feeds a ViewPager with one inflated card per news item, showing an image, a title and an
 * optional content-type tag. setItemBeans swaps the backing list, and because getItemPosition
 * reports every page as gone, the pager rebuilds all pages. instantiateItem inflates and fills a
 * page and adds it to the container, destroyItem removes it, and the inflated view itself serves
 * as the page key. setModuleData supplies the attributes read on each bind to decide whether the
 * tag shows, and a tap on a page hands its bean to the listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixListPagerAdapter extends PagerAdapter {
    /**
     * Untyped, but every element is cast to NewsBean when a page is filled.
     */
    private List itemBeans = new ArrayList<>();
    private Context context;
    /**
     * Target size passed to the image loader for each page's picture.
     */
    private int imageWidth, imageHeight;
    private OnItemClickListener onItemClickListener;
    private Map<String, String> moduleData;

    public interface OnItemClickListener {
        void setOnItemClickListener(NewsBean newsBean);
    }

    public MixListPagerAdapter(Context context, int imageWidth, int imageHeight) {
        this.context = context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemBeans(List itemBeans) {
        this.itemBeans = itemBeans;
        notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so new
     * items replace the cached views.
     */
    @Override
    public int getItemPosition(Object object) {
        //关键，写-2
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return itemBeans != null ? itemBeans.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A page matches its key only when both are the same view, which fits instantiateItem
        // returning the inflated view.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then filled, then added to the container explicitly.
        View view = LayoutInflater.from(context).inflate(R.layout.view_48_sub_list_item, container, false);
        setDataToView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setDataToView(View v, int position) {
        final NewsBean itemBaseBean = (NewsBean) itemBeans.get(position);
        RoundedImageView imageView = (RoundedImageView) v.findViewById(R.id.mix_sub_list_index_iv);
        TextView title = (TextView) v.findViewById(R.id.mix_sub_title_tv);
        TextView typeInfo = (TextView) v.findViewById(R.id.mix_content_type_info_name_tv);
        TextView itemViewTag = (TextView) v.findViewById(R.id.mix_sub_list_tag_name);

        // Shows the default loading drawable as a placeholder while the image loads at the
        // configured size.
        ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), imageView, R.drawable.default_logo_loading_400, imageWidth, imageHeight);
        title.setText(itemBaseBean.getTitle());
        // The tag is visible only when the itemVIew48PicTag attribute converts to true; "0" is the
        // default when it is absent.
        boolean isShow = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/itemVIew48PicTag", "0"));
        showTag(itemViewTag, itemBaseBean, isShow);
        int colorValue = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        int radius = SizeUtils.dp2px(9);
        // The type-info badge gets a rounded background in the global colorScheme colour with a
        // 9dp radius, then is set to GONE.
        Drawable backgroundDrawable = ShapeUtil.getRoundDrawable(colorValue, radius, radius,0,0);
        typeInfo.setBackgroundDrawable(backgroundDrawable);
        typeInfo.setVisibility(View.GONE);
        // The click hands over the bean captured when this page was filled.
        v.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if(onItemClickListener != null){
                    onItemClickListener.setOnItemClickListener(itemBaseBean);
                }
            }
        });
    }

    private void showTag(TextView itemViewTag, NewsBean newsBean, boolean isShow) {
        if (itemViewTag == null || newsBean == null) {
            return;
        }
        // Maps the bundle id to a tag label and background; "news" and any unknown id share the
        // same style.
        switch (newsBean.getBundle_id()) {
            case "news":
                setTagBackground(itemViewTag, isShow, R.drawable.view_48_tag_bg_news, "文稿");
                break;
            case "special":
                setTagBackground(itemViewTag, isShow, R.drawable.view_48_tag_bg_special, "专题");
                break;
            case "livmedia":
                setTagBackground(itemViewTag, isShow, R.drawable.view_48_tag_bg_livemedia, "视频");
                break;
            case "tuji":
                setTagBackground(itemViewTag, isShow, R.drawable.view_48_tag_bg_tuji, "图集");
                break;
            default:
                setTagBackground(itemViewTag, isShow, R.drawable.view_48_tag_bg_news, "文稿");
                break;
        }
    }

    /**
     * Visibility follows isShow; text and background are only set when the tag is shown.
     */
    private void setTagBackground(TextView itemViewTag, boolean isShow, int bgResID, String text) {
        Util.setVisibility(itemViewTag, isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            Util.setText(itemViewTag, text);
            itemViewTag.setBackgroundResource(bgResID);
        }
    }

    /**
     * Read on each page bind, so it should be set before pages are instantiated.
     */
    public void setModuleData(Map<String, String> moduleData) {
        this.moduleData = moduleData;
    }
}
