/*
 * Shows a list of IShare function entries for a share panel and handles taps on them. setData
 * stores the icon map, the parameter bundle and the entry list, and installs a new adapter. The
 * adapter reads the sizing fields set by setIconSize and the night-mode flag cached by setData
 * each time it binds a row, so set those before items are laid out. A tap on a NightMode entry
 * writes the flipped flag into the shared bundle and then sends it. A Font entry goes to the
 * callback instead, when one is set. Any other entry sends the bundle unchanged.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class CompShareFuncView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Key-to-drawable map given to each entry's getIcon to pick its icon resource.
     */
    private HashMap<String, Integer> mShareImgRes;
    private ArrayList<IShare> mFuncPlats;
    /**
     * Used as both width and height of each icon, so icons are square; it stays 0 until
     * setIconSize is called.
     */
    private int iconWidth;
    /**
     * Zero means keep the text size from the item layout; fontTextColor uses the same rule for the
     * text color.
     */
    private int fontSize;
    private int itemPadding;
    private boolean isNightMode;
    private IShareFuncCallBack mFuncListener;
    private Bundle mFuncParams;
    private String sign;
    /**
     * Zero makes onCreateViewHolder fall back to a quarter of Variable.WIDTH.
     */
    private int itemWidth;
    private int fontTextColor;
    //限制分享子项得上下高度
    private int itemTopPadding = ShareCommonUtil.toDip(15);

    public CompShareFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Built in the constructor so the RecyclerView exists before setData or setLayoutManager
        // touch it.
        initView();
    }

    public void initView() {
        mRecyclerView = new RecyclerView(mContext);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        // By default the entries scroll as one horizontal row; setLayoutManager swaps this for a
        // vertical grid.
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        this.addView(mRecyclerView);
    }


    public void setAnimationToRecycleview(Context context) {
        // Does nothing until setData has installed an adapter.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(
                    context, R.anim.share_layout_animation_from_bottom);
            mRecyclerView.setLayoutAnimation(controller);
            // Rebinding every item makes them lay out again, so the bottom-up layout animation
            // plays on each one.
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    public void setLayoutManager(int spanCount) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        GridSpacingItemDecoration mItemDecoration = new GridSpacingItemDecoration(0, ShareCommonUtil.toDip(20));
        // Each call adds one more decoration on top of any added before.
        mRecyclerView.addItemDecoration(mItemDecoration);
    }


    public void setFuncListener(IShareFuncCallBack funcListener) {
        mFuncListener = funcListener;
    }

    public CompShareFuncView setData(HashMap<String, Integer> shareImgRes, Bundle funcParams, ArrayList<IShare> funcPlats) {
        mShareImgRes = shareImgRes;
        mFuncParams = funcParams;
        mFuncPlats = funcPlats;
        mRecyclerView.setAdapter(new ShareFuncAdapter());
        // funcParams must not be null; a missing key reads as false. The click handler uses this
        // cached value.
        isNightMode = funcParams.getBoolean("news_change_nightmode");
        return this;
    }

    public void setIconSize(int iconWidth, int fontSize, int itemPadding) {
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.itemPadding = itemPadding;
    }

    /**
     * Unlike the three-argument overload, this also sets item width, text color and the vertical
     * padding above and below each item.
     */
    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int fontTextColor, int itemPadding, int itemTopPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.fontTextColor = fontTextColor;
        this.itemPadding = itemPadding;
        this.itemTopPadding = itemTopPadding;
    }


    /**
     * Only fontNext is called from this view.
     */
    public interface IShareFuncCallBack {
        void fontNext(IShare iShare);

        void nightModeNext(boolean isNightMode);

        void collectNext(boolean isCollect);
    }

    public class ShareFuncAdapter extends RecyclerView.Adapter<ShareFuncAdapter.ViewHolder> {

        public ShareFuncAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.share_plat_item_view, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = view.findViewById(R.id.share_plat_item_img);
            viewHolder.mTxt = view.findViewById(R.id.share_plat_item_text);
            //防止第三方业务应用不传入itemwidth  默认设置4列适配
            if (TextUtils.equals("5", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/share_column_num", "4"))) {
                itemWidth = Variable.WIDTH / 5;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth == 0 ? Variable.WIDTH / 4 : itemWidth, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ShareFuncAdapter.ViewHolder viewHolder, int i) {
            final IShare iShare = mFuncPlats.get(i);
            viewHolder.mImg.setImageResource(iShare.getIcon(mShareImgRes));
            viewHolder.mTxt.setText(iShare.getFuncName());
            viewHolder.mImg.getLayoutParams().width = iconWidth;
            viewHolder.mImg.getLayoutParams().height = iconWidth;
            if (fontSize != 0) {
                viewHolder.mTxt.setTextSize(fontSize);
            }
            if (fontTextColor != 0) {
                viewHolder.mTxt.setTextColor(fontTextColor);
            }
            // Equal top and bottom padding, 15dp unless the six-argument setIconSize set another
            // value.
            viewHolder.itemView.setPadding(0, itemTopPadding, 0, itemTopPadding);
            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iShare instanceof NightMode) {
                        // The flipped value comes from the flag cached in setData, so repeated
                        // taps write the same value until setData runs again.
                        mFuncParams.putBoolean("news_change_nightmode", !isNightMode);
                    } else if (mFuncListener != null && iShare instanceof Font) {
                        // The entry is not sent; the callback decides what a font tap does.
                        // Without a listener a Font entry falls through to send.
                        mFuncListener.fontNext(iShare);
                        return;
                    }
                    iShare.send(mFuncParams);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFuncPlats.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            public ViewHolder(View v) {
                super(v);
            }
        }


    }

}
