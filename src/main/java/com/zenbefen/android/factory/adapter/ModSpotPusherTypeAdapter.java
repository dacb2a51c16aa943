/*
 * Shows a list of SpotTypeBean entries as selectable rows in a RecyclerView and marks one of them
 * as chosen. The chosen position is kept in a static field, so every instance of the adapter
 * shares it, and both setSeleted and a row tap write to it. A tap also posts the tapped bean on
 * EventUtil under the adapter's sign with the key ModSpotCreatePusherType. It then redraws all
 * rows so the mark moves to the tapped one.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class ModSpotPusherTypeAdapter extends RecyclerView.Adapter<ModSpotPusherTypeAdapter.ViewHolder> {

    /**
     * Position of the marked row. It starts at 0, so the first row shows as selected until
     * something else is chosen, and because it is static it outlives any one adapter instance.
     */
    private static int selectedItem = 0;
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<SpotTypeBean> list;
    private String sign;

    public ModSpotPusherTypeAdapter(Context context, String sign){
        this.mContext = context;
        this.sign = sign;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Empties the current list in place without notifying the RecyclerView; getItemCount reports 0
     * from then on.
     */
    public void clearData(){
        if (list != null && list.size() > 0){
            list.clear();
        }
    }

    public void appendData(ArrayList<SpotTypeBean> datas){
        if (datas != null && datas.size() > 0){
            // Keeps the caller's list itself rather than adding to the old one, so later changes
            // to that list show up here. Null or empty input leaves the old data and skips the
            // refresh.
            this.list = datas;
            notifyDataSetChanged();
        }
    }

    public void setSeleted(String id){
        if (list != null && list.size() > 0){
            if (!Util.isEmpty(id)){
                // When several entries share the id the loop keeps going, so the last match wins.
                // An unknown or empty id leaves the mark where it was, and no redraw is triggered
                // here.
                for (int i = 0; i < list.size(); i++){
                    if (TextUtils.equals(id, list.get(i).getId())){
                        selectedItem = i;
                    }
                }
            }
        }
    }

    public ArrayList<SpotTypeBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public ModSpotPusherTypeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View root = mInflater.inflate(R.layout.mod_spot_pusher_type_item, null);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        final SpotTypeBean pusherTypeBean = list.get(i);
        if (!Util.isEmpty(pusherTypeBean.getName())) {
            viewHolder.channelItemTv.setText(pusherTypeBean.getName());
        }

        // Both branches are needed because holders are recycled: a reused row must lose the mark
        // it had at its old position.
        if (selectedItem == i){
            viewHolder.channelItemSign.setSelected(true);
        }else {
            viewHolder.channelItemSign.setSelected(false);
        }
        viewHolder.channelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured at bind time, then notifyDataSetChanged rebinds
                // every row so only this one shows as marked.
                selectedItem = i;
                if (pusherTypeBean == null) {
                    return;
                }
                EventUtil.getInstance().post(sign, "ModSpotCreatePusherType", pusherTypeBean);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout channelItem;
        public ImageView channelItemSign;
        public TextView  channelItemTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            channelItem = itemView.findViewById(R.id.item_spot_pusher_type_channel_item);
            channelItemSign = itemView.findViewById(R.id.item_spot_pusher_type_channel_item_sign);
            channelItemTv = itemView.findViewById(R.id.item_spot_pusher_type_channel_item_tv);
        }
    }
}
