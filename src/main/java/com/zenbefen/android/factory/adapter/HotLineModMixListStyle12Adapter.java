/*
 * Drives a RecyclerView of mixed-style hotline items. Each item's cssid becomes its view type.
 * onCreateViewHolder builds the UI class named by that number through reflection, falling back to
 * UI2, and configures it with the module sign. Binding passes the bean, its position and one
 * shared removal listener. That listener deletes an item and shifts its change notifications by
 * getStart() to account for rows before the items.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.HotLineMix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.ui.HotLine1ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.HotLine1ModMixListStyle12UI2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class HotLineModMixListStyle12Adapter extends BaseSimpleSmartRecyclerAdapter<HotLineMix12Bean, HotLine1ModMixListStyle12BaseUI> {

    /**
     * Handed to every created UI through setParams.
     */
    private String sign;

    public HotLineModMixListStyle12Adapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public HotLine1ModMixListStyle12BaseUI getViewHolder(View view) {
        return new HotLine1ModMixListStyle12BaseUI(mContext, view);
    }

    @Override
    public void appendData(ArrayList datas) {
        // A null batch is ignored.
        if (datas == null) return;
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The cssid is parsed as an int, with 2 as the fallback value. So "3" selects
        // HotLine1ModMixListStyle12UI3 in onCreateViewHolder.
        String type = items.get(position).getCssid();
        return ConvertUtils.toInt(type, 2);
    }

    @Override
    public HotLine1ModMixListStyle12BaseUI onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        // The class name is the UI prefix plus the view type. It is built with a (Context,
        // ViewGroup) constructor.
        HotLine1ModMixListStyle12BaseUI ui = (HotLine1ModMixListStyle12BaseUI)
                Util.getInstance("com.zenbefen.android.factory.ui.HotLine1ModMixListStyle12UI" + viewType,
                        new Class[]{ Context.class, ViewGroup.class }, new Object[]{ mContext, viewGroup });
        // When no instance comes back, UI2 is used, the same class the fallback type 2 names.
        if(ui == null){
            ui = new HotLine1ModMixListStyle12UI2(mContext, viewGroup);
        }
        // Every new holder receives the sign, assigns its views and sizes its images in this order
        // before it is returned.
        ui.setParams(sign);
        ui.assignView();
        ui.setImageSize();
        return ui;
    }

    @Override
    public void onBindViewHolder(HotLine1ModMixListStyle12BaseUI hotLine1ModMixListStyle12BaseUI, int position, boolean isItem) {
        // The base binding runs first; then this UI gets its data, its position and the removal
        // listener.
        super.onBindViewHolder(hotLine1ModMixListStyle12BaseUI, position, isItem);
        hotLine1ModMixListStyle12BaseUI.setData(items.get(position), position);
        hotLine1ModMixListStyle12BaseUI.setListener(itemRemoveListener);
    }

    @Override
    public void onBindViewHolder(HotLine1ModMixListStyle12BaseUI holder, int position, List<Object> payloads) {
        // Header and footer rows get no item binding on this path.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        // With non-empty payloads nothing is rebound here, so partial updates leave the holder
        // unchanged.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * location indexes items, not the adapter, so getStart() converts it to an adapter position.
     * For example, with getStart() = 1 and 5 items, removing location 2 notifies removal at 3,
     * then a range change from 3 with count 4 - 2 + 1 = 3.
     */
    private OnItemRemoveListener itemRemoveListener = new OnItemRemoveListener() {
        @Override
        public void removeItem(int location) {
            items.remove(location);
            notifyItemRemoved(location + getStart());
            // When the last item was removed, no later rows shift, so no range is refreshed.
            if (location != items.size()) {
                notifyItemRangeChanged(location + getStart(), items.size() - location + getStart());
            }
        }
    };

}
