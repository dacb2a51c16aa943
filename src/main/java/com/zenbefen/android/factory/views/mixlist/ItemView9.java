/*
 * A list item with a small left picture, a video duration badge and a "more" icon that opens a
 * panel of actions, which is inflated only when first needed. A static listener set through
 * setOnItemViewListener receives the read, collect, download and share actions, along with a
 * request to refresh the list. The static NEWS_POSITION holds the id of the item whose panel was
 * opened last. It is cleared when the panel is closed or the read action is chosen. Because both
 * fields are static, every instance of this view shares them.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class ItemView9 extends BaseItemView {
    private LinearLayout read_news_ll, collect_ll, download_ll, share_ll;
    private ImageView close_more_iv;
    private View moreRealView;
    private ViewStub moreViewStub;
    /**
     * Shared by all instances; it must be set before any panel action or more-icon click, because
     * those handlers call it without a null check.
     */
    private static onItemViewNewsListener mOnItemView9Listener;
    /**
     * Empty means no panel is marked open; otherwise it holds the id of the item whose more icon
     * was clicked last.
     */
    public static String NEWS_POSITION = "";

    public ItemView9(Context context) {
        super(context);
        init();
    }

    public static void setOnItemViewListener(onItemViewNewsListener listener) {
        mOnItemView9Listener = listener;
    }

    public static ItemView9 getInstance(Context context) {
        return new ItemView9(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_9, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(view);
        addView(line);

        default_line_color = "#cccccc";
        playIconWidth = 16;
        commentNumDisplayMode = 1;
        showTujiNum = 1;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_showTime = 1;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        // The stub is only looked up here; it is inflated on the first more-icon click.
        moreViewStub = (ViewStub) convertView.findViewById(R.id.more_viewstub);
        holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
    }

    @Override
    public void setImageSize() {
        // The picture takes a quarter of the screen width, and its height is that width divided by
        // 1.3; for example, WIDTH 1080 gives 270 by 207.
        index_pic_width = (int) (Variable.WIDTH * 0.25);
        index_pic_height = (int) (index_pic_width / 1.3);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        if (holder.index_layout != null) {
            // The cast requires index_layout's parent in view_9 to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        setViewVisibility(holder.mark_more_icon, View.GONE);//默认不显示更多按钮
        // When a tag label is visible, the mark icon is hidden so that the two do not show at the
        // same time.
        if (holder.mark_icon != null && holder.item_tag_tv != null && holder.item_tag_tv.getVisibility() == View.VISIBLE) {
            holder.mark_icon.setVisibility(View.GONE);
        }
        if (holder.item_duration != null) {
            // The badge shows only when showDuration is "1", the item has a duration and its
            // module is vod; every other case hides it.
            if (TextUtils.equals("1", showDuration) && !TextUtils.isEmpty(data.getDuration()) && TextUtils.equals("vod", data.getModule_id())) {
                String time = getVideoDuration(data);
                if (!TextUtils.isEmpty(time)) {
                    // Duration strings longer than five characters get 9 sp text instead of 12 sp.
                    if (time.length() > 5) {
                        holder.item_duration.setTextSize(9);
                    } else {
                        holder.item_duration.setTextSize(12);
                    }

                    Util.setVisibility(holder.item_duration, View.VISIBLE);
                    Util.setText(holder.item_duration, time);
                } else {
                    Util.setVisibility(holder.item_duration, View.GONE);
                }
            } else {
                Util.setVisibility(holder.item_duration, View.GONE);
            }
        }
    }

    /**
     * 获取视频时长
     */
    @Override
    protected String getVideoDuration(ItemBaseBean data) {
        String result = "";
        // The flag is checked again here so that direct calls also return an empty string when
        // durations are turned off.
        if (!TextUtils.equals("1", showDuration)) {
            return result;
        }
        if (!TextUtils.isEmpty(data.getDuration())) {
            long time = 0;
            // A duration that cannot be parsed leaves time at 0, which yields an empty result; a
            // parsed value is multiplied by 1000 first, so "90" is passed as 90000.
            try {
                time = Long.parseLong(data.getDuration());
            } catch (Exception e) {
            }
            if (time != 0) {
                result = getTimeByLong(time * 1000);
            }
        }
        return result;
    }

    @Override
    public boolean showLocationCityTv() {
        return true;
    }

    /**
     * -------------------------------------------------------------------------------------
     * viewStub
     */
    private void initViewStubViews(View parent) {
        close_more_iv = (ImageView) parent.findViewById(R.id.close_more_iv);
        read_news_ll = (LinearLayout) parent.findViewById(R.id.read_news_ll);
        collect_ll = (LinearLayout) parent.findViewById(R.id.collect_ll);
        download_ll = (LinearLayout) parent.findViewById(R.id.download_ll);
        share_ll = (LinearLayout) parent.findViewById(R.id.share_ll);
        close_more_iv.setOnClickListener(moreViewClickListener);
        read_news_ll.setOnClickListener(moreViewClickListener);
        collect_ll.setOnClickListener(moreViewClickListener);
        download_ll.setOnClickListener(moreViewClickListener);
        share_ll.setOnClickListener(moreViewClickListener);
    }

    /**
     * Matches the clicked view by identity: close and read hide the panel and clear NEWS_POSITION,
     * while collect, download and share pass the inherited itemBaseBean field to the static
     * listener and leave the panel open.
     */
    OnClickEffectiveListener moreViewClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v == close_more_iv) {//关闭更多资讯弹层
                // Once the stub has been inflated, setting its visibility applies to the inflated
                // panel, so this hides the panel.
                moreViewStub.setVisibility(View.GONE);
                NEWS_POSITION = "";

            } else if (v == read_news_ll) {
                moreViewStub.setVisibility(View.GONE);
                NEWS_POSITION = "";
                mOnItemView9Listener.onReadNewsClickListener(itemBaseBean);
            } else if (v == collect_ll) {//收藏
                mOnItemView9Listener.onConllectClickListener(itemBaseBean);


            } else if (v == download_ll) {//下载
                mOnItemView9Listener.onDownloadClickListener(itemBaseBean);
            } else if (v == share_ll) {//分享
                mOnItemView9Listener.onShareClickListener(itemBaseBean);

            }
        }
    };

    @Override
    public void setOnMoreClickListener(ListViewHolder holder, final ItemBaseBean itemBaseBean) {
        super.setOnMoreClickListener(holder, itemBaseBean);
        if (holder.mark_more_icon != null) {
            holder.mark_more_icon.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    // The id is recorded before the listener's refresh call, so it is already in
                    // place when the refresh runs.
                    NEWS_POSITION = itemBaseBean.getId();
                    mOnItemView9Listener.onReFrashListViewListener();
                    // A ViewStub can be inflated only once, so later clicks show the panel that
                    // was kept from the first inflation.
                    if (moreRealView == null) {
                        moreRealView = moreViewStub.inflate();
                        initViewStubViews(moreRealView);
                    } else {
                        moreRealView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    @Override
    public boolean showMarkMoreIcon() {
        return true;
    }

    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int textHeight, int bottomStyle, int textColor, boolean isLeft, int textTag) {
        // Whatever tag the caller passes is replaced with 7 before the base method runs.
        textTag = 7;
        return super.createBottomTextView(params, textHeight, bottomStyle, textColor, isLeft, textTag);
    }
}
