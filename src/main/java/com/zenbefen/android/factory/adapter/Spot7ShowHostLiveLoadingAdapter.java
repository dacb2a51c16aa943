/*
 * Supplies an effectively endless run of identical loading placeholder rows. Nothing is bound per
 * position; each row is just the inflated loading layout.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modspotstyle7.R;

public class Spot7ShowHostLiveLoadingAdapter extends RecyclerView.Adapter {
    private Context mContext;

    public Spot7ShowHostLiveLoadingAdapter(Context context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the item's root element are not
        // applied.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spot7_tencent_live_item_loading_item, null));
    }

    /**
     * Every row is identical, so there is no data to bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE rows let the list scroll as if it were endless.
        return Integer.MAX_VALUE;
    }

    /**
     * Holds the loading image view that is looked up when the row is created.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView live_iv_loadding_item;

        public ViewHolder(View itemView) {
            super(itemView);
            live_iv_loadding_item = itemView.findViewById(R.id.live_iv_loadding_item);
        }
    }
}
