/*
 * RecyclerView adapter for special-topic detail content, where each SpecialContent's cssid chooses
 * a view type and each type chooses a ModSpecialStyle5 UI holder class. When a holder is created,
 * it finds its views and gets an image corner radius read from module config for that view type.
 * When a holder is bound, it receives the sign, image size, data, click listener and the shared
 * video-play listener, in that order.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.ModSpecialStyle5BaseUI;
import com.zenbefen.android.factory.ui.ModSpecialStyle5CloumnUI;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI1;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI13;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI16;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI2;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI3;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI36;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI4;
import com.zenbefen.android.factory.ui.ModSpecialStyle5UI60;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * ModSpecialStyle5详情的adapter
 */
public class ModSpecialStyle5DetailAdapter extends BaseSimpleRecycleAdapter<ModSpecialStyle5BaseUI> {

    private Context mContext;
    private String sign;
    /**
     * Video-play listener passed to every holder on bind. It is set through setVideoPlayListener
     * and stays null until then.
     */
    private OnClickEffectiveListener listener;
    /**
     * Used for items whose cssid is "special_header". A numeric cssid of "100" parses to the same
     * value and would also get the header UI.
     */
    public static final int TYPE_SPECIAL_HEADER = 100;
    private Map<String, String> moduleData;

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;
    }

    /**
     * This constructor leaves moduleData null, so getRadius reads config from a null map.
     */
    public ModSpecialStyle5DetailAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
    }

    public ModSpecialStyle5DetailAdapter(Context context, String sign, Map<String, String> moduleData) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.moduleData = moduleData;
    }


    /**
     * Returns null for any position outside 0 to getAdapterItemCount() − 1 instead of throwing.
     */
    public SpecialContent getItemData(int position) {
        if (position < 0 || getAdapterItemCount() <= position)
            return null;
        return (SpecialContent) items.get(position);
    }

    @Override
    public ModSpecialStyle5BaseUI getViewHolder(View view) {
        return new ModSpecialStyle5BaseUI(mContext, view);
    }

    /**
     * An empty cssid maps to 2, "special_header" maps to 100, and anything else is parsed as an
     * int with 2 as the default. Example: "36" gives type 36, which is drawn by UI36.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        SpecialContent specialContent = (SpecialContent) items.get(position);
        String cssid = specialContent.getCssid();
        if (Util.isEmpty(cssid)) return 2;
        if (TextUtils.equals("special_header", specialContent.getCssid())) return TYPE_SPECIAL_HEADER;
        return ConvertUtils.toInt(cssid, 2);
    }

    @Override
    public ModSpecialStyle5BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModSpecialStyle5BaseUI mBaseUI;
        // Several types share one class: 2, 10, 40 and any unknown type use UI2; 3 and 5 use UI3;
        // 4 and 21 use UI4; 9 and 36 use UI36.
        switch (viewType) {
            case 1:
                mBaseUI = new ModSpecialStyle5UI1(mContext, parent);
                break;
            case 2:
            case 10:
            case 40:
                mBaseUI = new ModSpecialStyle5UI2(mContext, parent);
                break;
            case 3:
            case 5:
                mBaseUI = new ModSpecialStyle5UI3(mContext, parent);
                break;
            case 4:
            case 21:
                mBaseUI = new ModSpecialStyle5UI4(mContext, parent);
                break;
            case 13:
                mBaseUI = new ModSpecialStyle5UI13(mContext, parent);
                break;
            case 16:
                mBaseUI = new ModSpecialStyle5UI16(mContext, parent);
                break;
            case 9:
            case 36:
                mBaseUI = new ModSpecialStyle5UI36(mContext, parent);
                break;
            case 60:
                mBaseUI = new ModSpecialStyle5UI60(mContext, parent);
                break;
            case TYPE_SPECIAL_HEADER:
                mBaseUI = new ModSpecialStyle5CloumnUI(mContext, parent);
                break;
            default:
                mBaseUI = new ModSpecialStyle5UI2(mContext, parent);
                break;
        }
        // The radius is looked up by the original viewType, not by holder class, so types 10 and
        // 40 can have different corner radii even though both use UI2.
        mBaseUI.assignView();
        mBaseUI.setImageRadius(getRadius(viewType));
        return mBaseUI;
    }

    @Override
    public void onBindViewHolder(ModSpecialStyle5BaseUI viewHolder, int position, boolean isItem) {
        // The base bind runs first. Then the holder gets the sign before its image size and data,
        // and click and video listeners are attached last.
        super.onBindViewHolder(viewHolder, position, isItem);
        SpecialContent data = (SpecialContent) items.get(position);

        viewHolder.setParams(sign);
        viewHolder.setImageSize();
        viewHolder.setData(data, position);
        viewHolder.setListener();
        viewHolder.setVideoListener(viewHolder, listener, position);
    }

    /**
     * Reads "attrs/_listStyleSet/<type>/indexPicRadian", with type 0 read as 2. The value is in
     * dip, defaults to "0", and is converted to pixels. Example: type 36 reads
     * "attrs/_listStyleSet/36/indexPicRadian", and the header type reads the path with 100.
     */
    private int getRadius(int viewType) {
        String path = "attrs/_listStyleSet/" + (viewType == 0 ? 2 : viewType) + "/indexPicRadian";
        return Util.dip2px(ConvertUtils.toInt(ConfigureUtils.getMultiValue(moduleData, path, "0")));
    }


}
