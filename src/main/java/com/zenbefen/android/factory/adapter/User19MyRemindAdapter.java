/*
 * Binds each item as a title and a start time read by field name through UIUtil.getBeanString, so
 * items may be of any bean type that carries those fields. Tapping a row builds an id parameter
 * and hands the module id and outlink to Go2Util; a row with neither does nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.ui.util.UIUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's reminders (booked programmes and events): title and start time; a tap opens the
 * item in its module.
 */
public class User19MyRemindAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /** sign and api_data: the module the list belongs to. */
    public User19MyRemindAdapter(Context context, String sign, Map<String, String> api_data) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user19_remind_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // Final so the listener created below captures this row's bean; rebinding a recycled
        // holder replaces the listener with one for the new bean.
        final Object bean = items.get(position);
        holder.setTextView(R.id.title, UIUtil.getBeanString(bean, "title"));
        holder.setTextView(R.id.brief, UIUtil.getBeanString(bean, "start_time"));
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String moduleId = UIUtil.getBeanString(bean, "module_id");
                String outlink = UIUtil.getBeanString(bean, "outlink");
                // With neither a module nor an outlink there is nowhere to go, so the tap is
                // ignored instead of calling Go2Util with nothing.
                if (TextUtils.isEmpty(moduleId) && TextUtils.isEmpty(outlink)) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Only the id is passed; unlike the browse list, no title parameter is added.
                params.put("id", UIUtil.getBeanString(bean, "id"));
                Go2Util.goTo(mContext, Go2Util.join(moduleId, "", params), outlink, "", null);
            }
        });
    }
}
