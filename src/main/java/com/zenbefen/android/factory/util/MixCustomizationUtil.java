/*
 * Builds a paged grid of module icons inside a ViewPager, with a row of dot indicators beneath it.
 * initModulePagerGridViews reads the grid shape from the config map and splits the channel items
 * into pages. It inflates one grid per page, each with its own CustomizationAdapter and click
 * handler, sizes the pager to the first page's height, then calls initModulePoint to build the
 * dots. The dot ImageViews live in a list created per call; initModulePoint fills it and the page
 * listener recolors it through scrollModulePoint, while the two indicator drawables are static and
 * shared by every call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.CustomizationAdapter;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixCustomizationUtil {

    /**
     * Index 1 marks the current page and index 0 every other page, as initModulePoint and
     * scrollModulePoint use them; the same two Drawable instances are set on every dot.
     */
    private static Drawable[] custom_page_indicatorId = {
            SliderIndicatorDrawable.getCircleDrawable(Color.parseColor("#d9d9d9")),
            SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#d5d5d5"))
    };

    public static void initModulePagerGridViews(final Context mContext, Map<String, String> map, final int imageType, ViewPager pager, LinearLayout point, List<ChannelItem> dataList, final int showType) {
        List<View> pagerViews = new ArrayList<>();
        final ArrayList<ImageView> mPointViews = new ArrayList<>();
        float moduleIconPercent = 0;
        // The style is "rows,columns"; a value without a comma falls back to "2,4", and a part
        // whose parsed value is not positive keeps the default 2 rows or 4 columns.
        final String styleStr = ConfigureUtils.getMultiValue(map, "attrs/modulePagerStyle", "2,4");
        try {
            // If the text is not a number the exception is swallowed and the percent stays 0, not
            // the config default of 1.
            moduleIconPercent = Float.valueOf(ConfigureUtils.getMultiValue(map, "attrs/moduleIconPercent", "1"));
        } catch (Exception e) {
        }
        final String[] value = styleStr.contains(",") ? styleStr.split(",") : "2,4".split(",");
        int column = 4;
        int row = 2;
        if (ConvertUtils.toInt(value[0], 2) > 0) {
            row = ConvertUtils.toInt(value[0], 2);
        }
        if (ConvertUtils.toInt(value[1], 4) > 0) {
            column = ConvertUtils.toInt(value[1], 4);
        }
        // Each page holds up to row*column items, and the number of pages here also sets how many
        // dots are built.
        final List<List> splitLists = Util.splitList(dataList, row * column);
        int pagerSize = splitLists != null ? splitLists.size() : 0;
        //处理只有一页但是小于行数据的情况 //handle for a single page whose item size < row*column
        if (pagerSize == 1) {
            // Shrinks the rows to what the items fill, rounding up: 5 items in 4 columns give
            // 5/4+1 = 2 rows, and 3 items give 1 row; this smaller count reaches both the adapter
            // and the pager height.
            row = splitLists.get(0).size() % column == 0 ? splitLists.get(0).size() / column : splitLists.get(0).size() / column + 1;
        }
        int itemHeight = 0;
        for (int i = 0, len = splitLists.size(); i < len; i++) {
            final ArrayList item_list = (ArrayList) splitLists.get(i);
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_modulegrid_pager, null);
            NoScrollGridView gridView = (NoScrollGridView) v.findViewById(R.id.item_modulegrid_grid);
            gridView.setNumColumns(column);
            CustomizationAdapter mCardModuleAdapter;
            mCardModuleAdapter = new CustomizationAdapter(mContext, map, row, column, imageType, moduleIconPercent, showType, i == 0);
            mCardModuleAdapter.appendData(item_list);
            gridView.setAdapter(mCardModuleAdapter);
            // Only the first page sets the height, as its item height times rows, so every later
            // page is shown in a pager of that height.
            if (itemHeight == 0) {
                itemHeight = mCardModuleAdapter.getItemLayoutHeight() * row;
            }
            final String moreLinkSign = ConfigureUtils.getMultiValue(map, "attrs/modularCustomizationLink", "");
            final CustomizationAdapter finalMCardModuleAdapter = mCardModuleAdapter;
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes this page's own sublist, captured per page, not the
                    // full dataList.
                    Object object = item_list.get(position);
                    if (object instanceof ChannelItem) {
                        ChannelItem channelItem = (ChannelItem) object;
                        ModuleBean moduleBean;
                        // A "life" item opens the configured modularCustomizationLink instead of a
                        // lookup; other items resolve through Variable.mCusAppMap and do nothing
                        // when no bean is found.
                        if (TextUtils.equals("life", ((ChannelItem) object).getModule_id())) {
                            moduleBean = new ModuleBean();
                            moduleBean.setModule_id(moreLinkSign);
                        } else {
                            moduleBean = Variable.mCusAppMap.get(channelItem.getModule_id());
                        }
                        if (moduleBean != null) {
                            Go2Util.goTo(mContext, Go2Util.join(moduleBean.getModule_id(), "", null), moduleBean.getOutlink(), "", null);
                            // After navigating to the configured link, isMoreClick is stored as
                            // true and this page's adapter is refreshed through the handler, so
                            // only the tapped grid redraws.
                            if (TextUtils.equals(moreLinkSign, moduleBean.getModule_id())) {
                                Util.getHandler(mContext).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SharedPreferenceService.getInstance(mContext).put("isMoreClick", true);
                                        finalMCardModuleAdapter.notifyDataSetChanged();
                                        finalMCardModuleAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                }
            });
            pagerViews.add(v);
        }
        // The cast requires the pager to sit in a RelativeLayout; any other parent's layout params
        // throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        layoutParams.height = itemHeight;
        pager.setLayoutParams(layoutParams);
        pager.setAdapter(new MyPagerAdapter(pagerViews));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                scrollModulePoint(arg0, mPointViews);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // The dots are built after the listener is attached, and the listener reads the same
        // mPointViews list that this call fills.
        initModulePoint(mContext, point, pagerSize, mPointViews);
    }

    /**
     * Clears earlier dots first so repeated calls don't stack them; with zero or one page the
     * container is hidden and no dots are made.
     */
    private static void initModulePoint(Context mContext, LinearLayout point, int len, ArrayList<ImageView> mPointViews) {
        point.removeAllViews();
        mPointViews.clear();
        Util.setVisibility(point, len <= 1 ? View.GONE : View.VISIBLE);
        if (len <= 1) {
            return;
        }
        for (int i = 0; i < len; i++) {
            ImageView img_point = new ImageView(mContext);
            LinearLayout.LayoutParams lp_points = new LinearLayout.LayoutParams(
                    Util.toDip(6), Util.toDip(6));
            lp_points.leftMargin = Util.toDip(3);
            lp_points.rightMargin = Util.toDip(3);
            // The list is empty only on the first pass, so dot 0 starts with the current-page
            // drawable.
            img_point.setBackgroundDrawable(mPointViews.isEmpty() ? custom_page_indicatorId[1] : custom_page_indicatorId[0]);
            mPointViews.add(img_point);
            point.addView(img_point, lp_points);
        }
    }

    /**
     * Sets drawable 1 on the dot at the selected position and drawable 0 on all others; a position
     * past the list leaves every dot at drawable 0.
     */
    private static void scrollModulePoint(int postion, ArrayList<ImageView> mPointViews) {
        for (int j = 0; j < mPointViews.size(); j++) {
            if (!(postion == j)) {
                mPointViews.get(j).setBackgroundDrawable(custom_page_indicatorId[0]);
            } else {
                mPointViews.get(postion).setBackgroundDrawable(custom_page_indicatorId[1]);
            }
        }
    }
}
