/*
 * Supplies list item views for a special-topic detail list, picking the view class for each item
 * from its cssid and module id. getItemViewType and getViewByCssid apply matching rules so that
 * recycled views fit the item type. In "SpecialDetail" mode only two fixed views are used;
 * otherwise cssid names an ItemView class loaded by reflection, with ItemView5 or ItemView9 as the
 * fallback. setModuleData must run before the first getView, because each newly built item view
 * receives the module and list-style maps at that point.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemView5;
import com.zenbefen.android.factory.views.mixlist.ItemView9;
import com.zenbefen.android.factory.views.mixlist.SpecialDetailOldItemView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListAdapter extends DataListAdapter {

    /**
     * Holds only the type computed by the latest getItemViewType call.
     */
    private int item_Type = 1;
    /**
     * Reported as the view type count, so item types 0 through 100 can be used by the list.
     */
    private static int MAX_ITEM_COUNT = 101;

    private Map<String,String> module_data;
    private Map<String,String> list_data;

    private FinalDb fdb;
    private Context mContext;
    private String specialType = "SpecialDetail";

    public SpecialDetailListAdapter(Context context, ItemViewCallBack call_back, FinalDb fdb, String specialType) {
        super( call_back);
        this.mContext = context;
        this.fdb = fdb;
        this.specialType = specialType;
    }

    public void setModuleData(Map<String,String> module_data){
        this.module_data =  module_data;
        // List style settings are stored as one string under attrs/_listStyleSet and parsed into
        // their own map.
        String list_style_set = ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet","");
        list_data =  ConfigureUtils.toMap(list_style_set);
    }

    @Override
    public int getItemViewType(int position) {
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        String cssid = bean.getCssid();
        // "SpecialDetail" mode, an empty cssid or "100" gives 5 for "tuji" items and 9 otherwise,
        // matching the views getViewByCssid builds; a non-numeric cssid becomes type 1.
        if (TextUtils.equals(specialType, "SpecialDetail") || TextUtils.isEmpty(cssid) || TextUtils.equals("100",bean.getCssid())){
            if (TextUtils.equals("tuji", bean.getModule_id()))
                cssid = "5";
            else
                cssid = "9";
        }
        item_Type = ConvertUtils.toInt(cssid, 1);
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ListViewHolder viewHolder = null;
        ItemBaseBean bean = (ItemBaseBean) items.get(position);
        BaseItemView holder = (BaseItemView) view;
        // A new view is built and configured once; a recycled view already carries its
        // ListViewHolder as its tag and only has its data rebound.
        if (view == null) {
            holder = getViewByCssid(bean.getCssid(), bean.getModule_id());
            viewHolder = new ListViewHolder(holder);
            holder.initView(viewHolder, holder, fdb);
            holder.setModuleData(module_data,list_data);
            holder.setImageSize();
            holder.resetView(viewHolder, holder);
            holder.setTag(viewHolder);
        }else {
            viewHolder = (ListViewHolder) holder.getTag();
        }
        // Data and position are set on every call, for new and recycled views alike.
        holder.setData(viewHolder, bean);
        holder.setPosition(position);
        return holder;
    }

    public BaseItemView getViewByCssid(String cssid, String moduleId) {
        BaseItemView holder;
        // SpecialDetail mode ignores cssid and never calls setCssid: "tuji" items get ItemView5
        // and all others get SpecialDetailOldItemView.
        if (TextUtils.equals(specialType, "SpecialDetail")) {
            return TextUtils.equals("tuji", moduleId) ? ItemView5.getInstance(mContext) : SpecialDetailOldItemView.getInstance(mContext);
        } else {
            if (!TextUtils.isEmpty(cssid)) {
                // The class name is built from cssid, so cssid "12" loads ItemView12 through its
                // getInstance(Context) method.
                holder = (BaseItemView) ReflectUtil.invokeByConstructor("com.zenbefen.android.factory.views.mixlist.ItemView" + cssid, new Class[]{Context.class},
                        new Object[]{mContext}, "getInstance", new Class[]{Context.class}, new Object[]{mContext});
            } else {
                holder = null;
            }

            // An empty cssid or a null result from reflection falls back by module id, and cssid
            // is rewritten so that setCssid records the type actually built.
            if (holder == null) {
                if (TextUtils.equals("tuji", moduleId)) {
                    holder = ItemView5.getInstance(mContext);
                    cssid = "5";
                } else {
                    holder = ItemView9.getInstance(mContext);
                    cssid = "9";
                }
            }
            holder.setCssid(cssid);
        }
        return holder;
    }

}
