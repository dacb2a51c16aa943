/*
 * Shows the share platforms in a horizontal RecyclerView created in the constructor. setData fills
 * it with a new adapter, and setIconSize or changeRecyclerOrientation restyle it afterwards. Each
 * item reads the shared fields (sizes, colour, isFullVideo) when it is bound, so changes reach
 * items only on rebinding, which setIconSize triggers. A click first reports the chosen IShare to
 * the callback, if one is set, then calls ShareUtils.startShare with the activity, the bundle's
 * "sign" string and the bundle itself.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row of share platforms in the share sheet. A tap tells the sheet which platform was chosen
 * (IShareCallBack.next), then starts the share with the sheet's launch bundle.
 */
public class CompShareView extends LinearLayout {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private CompShareBaseActivity mActivity;
    private HashMap<String, Integer> mShareImgRes;
    /**
     * Never null after setData; the adapter's positions index this list.
     */
    private ArrayList<IShare> mSharePlats;
    /**
     * Never null after setData; on a click, both its "sign" entry and the whole bundle go to
     * ShareUtils.startShare.
     */
    private Bundle mShareParams;
    /**
     * Makes the item text white when no font colour is set.
     */
    private boolean isFullVideo;
    private IShareCallBack iShareCallBack;
    private int itemWidth;
    private int iconWidth;
    private int fontSize;
    private int fontTextColor;
    private int itemPadding;
    private int itemTopPadding;

    public interface IShareCallBack {
        void next(IShare iShare);
    }

    public CompShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRecyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Starts as a single horizontal row; changeRecyclerOrientation can swap it for a grid.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the single row by the given grid (e.g. four columns in share style 2).
     */
    public void changeRecyclerOrientation(GridLayoutManager layoutManager) {
        // Only the layout manager changes; the adapter and its items stay.
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setiShareCallBack(IShareCallBack iShareCallBack) {
        this.iShareCallBack = iShareCallBack;
    }

    public void setData(CompShareBaseActivity activity, HashMap<String, Integer> shareImgRes, ArrayList<IShare> sharePlats,
                        Bundle shareParams, boolean isFullVideo) {
        mActivity = activity;
        mShareImgRes = shareImgRes;
        // A null platform list or bundle becomes an empty one, so binding and clicking never meet
        // null; every call sets a fresh adapter.
        mSharePlats = sharePlats != null ? sharePlats : new ArrayList<IShare>();
        mShareParams = shareParams != null ? shareParams : new Bundle();
        this.isFullVideo = isFullVideo;
        mRecyclerView.setAdapter(new SharePlatAdapter());
    }

    /**
     * A width of 0 falls back to a quarter of the screen (a fifth with attrs/share_column_num 5);
     * a font size or colour of 0 keeps the item layout's own.
     */
    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int fontTextColor, int itemPadding, int itemTopPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.fontTextColor = fontTextColor;
        this.itemPadding = itemPadding;
        this.itemTopPadding = itemTopPadding;
        // Before setData there is no adapter to refresh, but the values are still kept for the
        // first bind.
        if (mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private int getItemWidth() {
        if (itemWidth > 0) {
            return itemWidth;
        }
        String columns = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/share_column_num", "4");
        // Example: with Variable.WIDTH at 1080, "5" gives 216 pixels per item and any other value
        // gives 270.
        return TextUtils.equals("5", columns) ? Variable.WIDTH / 5 : Variable.WIDTH / 4;
    }

    private class SharePlatAdapter extends RecyclerView.Adapter<SharePlatAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_plat_item_view, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.mImg = view.findViewById(R.id.share_plat_item_img);
            holder.mTxt = view.findViewById(R.id.share_plat_item_text);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final IShare iShare = mSharePlats.get(position);
            // Layout params and padding are set on every bind, because recycled item views keep
            // whatever an earlier bind gave them.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(getItemWidth(), RecyclerView.LayoutParams.WRAP_CONTENT));
            holder.itemView.setPadding(itemPadding, itemTopPadding, itemPadding, itemTopPadding);
            holder.mImg.setImageResource(iShare.getIcon(mShareImgRes));
            // A positive iconWidth makes the icon a square of that size; otherwise the layout's
            // own icon size stays.
            if (iconWidth > 0) {
                ViewGroup.LayoutParams params = holder.mImg.getLayoutParams();
                params.width = iconWidth;
                params.height = iconWidth;
                holder.mImg.setLayoutParams(params);
            }
            holder.mTxt.setText(iShare.getFuncName());
            if (fontSize != 0) {
                // setTextSize(int) takes scaled pixels (sp).
                holder.mTxt.setTextSize(fontSize);
            }
            if (fontTextColor != 0) {
                holder.mTxt.setTextColor(fontTextColor);
            } else if (isFullVideo) {
                // the full-screen video sheet lies on a dark background
                holder.mTxt.setTextColor(Color.WHITE);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before startShare, so the sheet learns the chosen platform
                    // before the share begins.
                    if (iShareCallBack != null) {
                        iShareCallBack.next(iShare);
                    }
                    ShareUtils.startShare(mActivity, mShareParams.getString("sign"), iShare, mShareParams, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mSharePlats == null ? 0 : mSharePlats.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            ViewHolder(View v) {
                super(v);
            }
        }
    }
}
