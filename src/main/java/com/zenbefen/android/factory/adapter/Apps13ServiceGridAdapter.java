/*
 * Backs a grid of service modules. appendData swaps in a section's modules, getView binds each
 * cell's name and icon and attaches a tap handler, and open does the work of a tap. open writes
 * the module to the recent-services store through Apps13ModuleUtil before posting the event, so a
 * listener reacting to the event runs after the store has been written. It then hands the module
 * id and outlink to Go2Util.goTo to navigate.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.Apps13ModuleUtil;
import com.zenbefen.android.library.EventUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of service modules (icon and name). A tap records the module as recently used, tells the
 * services screen ("ModAppsStyle13", "service_add_recently") and opens the module.
 */
public class Apps13ServiceGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final FinalDb fdb;
    /**
     * The adapter's own list of shown modules. appendData clears it and copies the entries in, so
     * the caller's list object is never kept.
     */
    private final List<ModuleBean> modules = new ArrayList<>();

    public Apps13ServiceGridAdapter(Context context, FinalDb fdb) {
        this.mContext = context;
        this.fdb = fdb;
    }

    /** Shows these modules in place of the ones shown before. */
    public void appendData(List<ModuleBean> list) {
        modules.clear();
        if (list != null) {
            modules.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public ModuleBean getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when given. findViewById runs on every bind because no view
        // holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.apps13_service_grid_item, parent, false);
        }
        final ModuleBean module = getItem(position);
        ImageView icon = convertView.findViewById(R.id.apps13_service_icon);
        TextView name = convertView.findViewById(R.id.apps13_service_name);
        name.setText(module.getName());
        // 33 dp converted to pixels, e.g. 99 px at density 3. It is passed as both the requested
        // width and height for the icon.
        int size = (int) (33 * mContext.getResources().getDisplayMetrics().density);
        ImageLoaderUtil.loadingImg(mContext, module.getIcon(), icon, size, size);
        // A new listener replaces the old one on every bind and captures this bind's module, so a
        // recycled cell always opens the module it shows now.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                open(mContext, fdb, module);
            }
        });
        return convertView;
    }

    /** Records the module as recently used and opens it. */
    static void open(Context context, FinalDb fdb, ModuleBean module) {
        Apps13ModuleUtil.addRecentlyService(fdb, module);
        EventUtil.getInstance().post("ModAppsStyle13", "service_add_recently", true);
        Go2Util.goTo(context, Go2Util.join(module.getModule_id(), "", null), module.getOutlink(), "", null);
    }
}
