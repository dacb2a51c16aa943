/*
 * Supplies list rows for a special-detail list, choosing each row's style from the item's cssid.
 * getItemViewType turns each item into a numeric style. The first time a row is needed, getView
 * builds it for that style through getViewByCssid; after that, getView rebinds recycled rows.
 * setModuleData provides the module and list-style maps that every new row receives. Items without
 * a usable cssid fall back to style 5 for the "tuji" module and style 9 otherwise.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListType2Adapter extends DataListAdapter {
    private Context mContext;
    private FinalDb fdb;
    private Map<String, String> module_data;
    private Map<String, String> list_data;
    /**
     * Holds the type most recently returned by getItemViewType; it is written only there.
     */
    private int item_Type = 1;
    private String platformType;
    /**
     * Returned as the view type count, so every type getItemViewType yields must lie between 0 and
     * 100 for row recycling to work.
     */
    private static int MAX_ITEM_COUNT = 101;

    public SpecialDetailListType2Adapter(Context context, ItemViewCallBack callBack, FinalDb fdb) {
        super(callBack);
        this.mContext = context;
        this.fdb = fdb;
    }

    /**
     * Also stores the platform type that is passed to every bound row; the three-argument
     * constructor leaves it null.
     */
    public SpecialDetailListType2Adapter(Context context, ItemViewCallBack callBack, FinalDb fdb, String platformType) {
        super(callBack);
        this.mContext = context;
        this.fdb = fdb;
        this.platformType = platformType;
    }

    /**
     * Must be called before any row is created, because new rows copy both maps in getView and
     * both are null until then. list_data is parsed from the module's attrs/_listStyleSet value,
     * with an empty string when that value is absent.
     */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemBaseBean data = (ItemBaseBean) items.get(position);

        ListViewHolder holder = null;
        BaseItemView v = null;
        // A new row is built for this item's style and configured once. Its holder is stored as
        // the tag so later recycling can recover it.
        if (convertView == null) {
            v = getViewByCssid(data.getCssid(), data.getModule_id());
            holder = new ListViewHolder(v);
            // The module and list-style maps are handed over before initView, so they are in place
            // when the row initializes.
            v.setModuleData(module_data, list_data);
            v.initView(holder, v, fdb);
            v.setImageSize();
            v.resetView(holder, v);
            v.setTag(holder);
            convertView = v;

        } else {
            // Recycled rows are reused as they are, relying on getItemViewType to hand back a row
            // of matching style.
            v = (BaseItemView) convertView;
            holder = (ListViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so per-item data, platform type and
        // position are refreshed on every call.
        v.setData(holder, data);
        v.setPlatformType(platformType);
        v.setPosition(position);
        return convertView;
    }


    /**
     * Builds a row for a style from the class name ItemView plus cssid; for example, cssid 12
     * looks for ItemView12. ReflectUtil is given a Context constructor signature and a
     * getInstance(Context) method to use.
     */
    public BaseItemView getViewByCssid(String cssid, String moduleId) {
        BaseItemView baseItemView = null;

        if (!Util.isEmpty(cssid)) {
            baseItemView = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid,
                    new Class<?>[]{Context.class}, new Object[]{mContext}, "getInstance", new Class<?>[]{Context.class},
                    new Object[]{mContext});
        }

        // Falls back whenever reflection produced nothing; an empty module id gets style 9.
        if (baseItemView == null) {
            if (TextUtils.equals("tuji", moduleId)) {
                //如果模块id为tuji，显示样式5
                baseItemView = ItemView5.getInstance(mContext);
                cssid = "5";
            } else {
                //其它显示样式9
                baseItemView = ItemView9.getInstance(mContext);
                cssid = "9";
            }
        }
        // The cssid stored on the row is the resolved one, so a fallback row records 5 or 9 rather
        // than the requested value.
        baseItemView.setCssid(cssid);
        baseItemView.setItemType("item_special_more");
        return baseItemView;
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean data = (ItemBaseBean) items.get(position);
        String cssid = data.getCssid();
        // Empty or "100" cssids take the fallback style; for example, a tuji item with cssid 100
        // becomes type 5.
        if (TextUtils.isEmpty(cssid) || TextUtils.equals("100", cssid)) {
            if (TextUtils.equals("tuji", data.getModule_id())) {
                //如果模块id为tuji，显示样式5
                cssid = "5";
            } else {
                //其它的显示样式9
                cssid = "9";
            }
        }
        // ConvertUtils.toInt is given 1 as its fallback value.
        item_Type = ConvertUtils.toInt(cssid, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }


}
