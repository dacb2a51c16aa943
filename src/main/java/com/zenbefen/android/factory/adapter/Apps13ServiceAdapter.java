/*
 * Binds each LifeModuleBean section to a row inflated from apps13_service_item. The section's name
 * goes in the title view, and its modules fill a NoScrollGridView through a fresh
 * Apps13ServiceGridAdapter. The FinalDb handed in goes to every grid adapter, so taps in any
 * section record recent services in the same database.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.modappsstyle13.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import net.tsz.afinal.db.FinalDb;

/**
 * Service sections of the services screen: each section is a title over a grid of its modules.
 */
public class Apps13ServiceAdapter extends BaseSimpleSmartRecyclerAdapter<LifeModuleBean, RVBaseViewHolder> {
    /**
     * Not read here; it is only passed on to each section's grid adapter.
     */
    private final FinalDb fdb;

    public Apps13ServiceAdapter(Context context, FinalDb fdb) {
        super(context);
        this.fdb = fdb;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.apps13_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        LifeModuleBean section = items.get(position);
        holder.setTextView(R.id.apps13_service_title, section.getName());
        NoScrollGridView grid = (NoScrollGridView) holder.retrieveView(R.id.apps13_service_grid);
        // A new grid adapter is made on every bind, so a recycled row never keeps the modules of
        // the section it showed before. appendData then replaces the adapter's contents and
        // notifies the grid.
        Apps13ServiceGridAdapter gridAdapter = new Apps13ServiceGridAdapter(mContext, fdb);
        grid.setAdapter(gridAdapter);
        gridAdapter.appendData(section.getModules());
    }
}
