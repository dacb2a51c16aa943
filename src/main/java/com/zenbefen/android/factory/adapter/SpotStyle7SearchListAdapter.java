/*
 * Binds live-stream search results in a RecyclerView. Each card shows a cover, the title with the
 * first match of the search text in red, and a start-time label, and a tap opens a live play or
 * live detail screen. For streams not yet started, a CountDownTimer rewrites the label every
 * second and marks the bean enabled when it ends. Timers sit in a SparseArray keyed by the label
 * view's hash code, so rebinding a recycled card cancels the old timer first. The click handler
 * reads the bean's enable flag to block taps before the start.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SpotStyle7SearchListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private int width = 0;
    private int height = 0;
    private double time;
    /**
     * Running countdowns, keyed by the hash code of the TextView each one updates.
     */
    private SparseArray<CountDownTimer> timers;
    private String sign;
    private Map<String, String> module_data;
    private String searchText;
    /**
     * Live detail screen from config, defaulting to ModSpotStyle7LiveDetail2; it is used for items
     * whose style is not 2.
     */
    private final String className;

    public SpotStyle7SearchListAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        // The cover is 38% of the screen width, with a height of 0.57 of that width; at 1080 this
        // gives 410 by 233 px.
        width = (int) (Variable.WIDTH * 0.380);
        height = (int) (width * 0.57);
        timers = new SparseArray<>();
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle7LiveDetail2");
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }


    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot7_search_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean enabled) {
        super.onBindViewHolder(holder, position, enabled);

        RoundedImageView spotImg = (RoundedImageView) holder.retrieveView(R.id.spot6_search_spot_img);
        ImageView spotIcon = (ImageView) holder.retrieveView(R.id.spot6_search_spot_icon);
        TextView title = (TextView) holder.retrieveView(R.id.spot6_search_title);
        TextView timer = (TextView) holder.retrieveView(R.id.spot6_search_timer);


        // The size is applied on every bind and is skipped while the view has no layout params.
        if (spotImg.getLayoutParams() != null) {
            spotImg.getLayoutParams().width = width;
            spotImg.getLayoutParams().height = height;
        }


        final SpotBean sf = (SpotBean) items.get(position);
        String content = sf.getTitle();
        //关键字高亮
        if (!Util.isEmpty(content) && content.contains(searchText)) {
            int searchTextIndex = content.indexOf(searchText);
            int textColorTo = searchText.length();
            int searchTextIndexEnd = searchTextIndex + textColorTo;
            String str1 = content.substring(0, searchTextIndex);
            String str2 = content.substring(searchTextIndex, searchTextIndexEnd);
            String str3 = content.substring(searchTextIndexEnd, content.length());
            String searchContent = str1 + "<font color=#cd312f>" + str2 + "</font>" + str3;
            title.setText(Html.fromHtml(searchContent));
        } else {
            title.setText(content);
        }
        SpotUtil.loadImage(mContext, sf.getIndexPic(), spotImg, width, height, 0);
        timer.setText(getStandardDate(sf.getStart_time(), sf.getStart_time_show()));
        // Cancels any countdown left on this label by the item bound to the card before, so stale
        // time stops being written into the reused view.
        CountDownTimer paseTimer=timers.get(timer.hashCode());
        if(paseTimer!=null){
            paseTimer.cancel();
            timers.remove(timer.hashCode());
        }
        // Status 0 with the start still ahead disables the item until its countdown finishes.
        // Status 0 already past, status 1 and status 2 enable it, and any other value leaves the
        // flag unchanged.
        if (sf.getTime_status() == 0) {
            time = Long.parseLong(sf.getStart_time()) - (System.currentTimeMillis() / 1000);
            if (time > 0) {
                sf.setEnable(false);
                // The start time is in seconds, so the remaining time is multiplied by 1000; the
                // timer ticks once a second.
                paseTimer=new CountDownTimer((long) (time * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timer.setText("" + DataConvertUtil.getTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        sf.setEnable(true);
                    }
                }.start();
                timers.put(timer.hashCode(), paseTimer);
            } else {
                sf.setEnable(true);
            }
        } else if (sf.getTime_status() == 1) {
            sf.setEnable(true);
        } else if (sf.getTime_status() == 2) {
            sf.setEnable(true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // A disabled item only shows a not-started toast. Style 2 opens
                // ModSpotStyle7LivePlay and other styles open className, both with the id and
                // sign.
                if (!sf.isEnable()) {
                    ToastUtil.showToast(mContext, "直播还未开始");
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", sf.getId());
                    mBundle.putString("sign", sign);
                    if (TextUtils.equals(sf.getStyle(), "2")) {
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle7LivePlay", null, mBundle);
                    } else {
                        Go2Util.startDetailActivity(mContext, sign, className, null, mBundle);
                    }
                }
            }
        });
    }

    /**
     * Turns epoch seconds into a relative label. Past a week it returns showTime; otherwise it
     * gives days, hours, minutes or seconds ago. Future times give 刚刚, and empty or unparsable
     * input gives an empty string.
     */
    public static String getStandardDate(String m, String showTime) {
        if(TextUtils.isEmpty(m)){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            long time = Long.parseLong(m);
            // Elapsed milliseconds. Each unit below is rounded up, so the branches subtract 1 to
            // count whole units.
            long t = System.currentTimeMillis() - time * 1000;
            long ss = (long) Math.ceil(t / 1000);
            long mm = (long) Math.ceil(t / 60 / 1000.0f);
            long hh = (long) Math.ceil(t / 60 / 60 / 1000.0f);
            long dd = (long) Math.ceil(t / 24 / 60 / 60 / 1000.0f);
            long week = (long) Math.ceil(t / 7 / 24 / 60 / 60 / 1000.0f);
            // Example: 90 minutes elapsed gives t = 5,400,000, so mm is 90, hh is ceil(1.5) = 2,
            // and dd and week are 1. The hour branch is taken and yields 1小时前.
            if (week - 1 > 0) {
                sb.append(showTime);
            } else if (dd - 1 > 0) {
                sb.append((dd - 1) + "天前");
            } else if (hh - 1 > 0) {
                if (hh >= 24) {

                    sb.append("1天前");
                } else {

                    sb.append((hh - 1) + "小时前");
                }

            } else if (mm - 1 > 0) {
                // A rounded-up value of exactly 60 is shown as one of the next larger unit rather
                // than as 59.
                if (mm == 60) {
                    sb.append("1小时前");
                } else {
                    sb.append((mm - 1) + "分钟前");
                }

            } else if (ss - 1 > 0) {
                if (ss == 60) {
                    sb.append("1分钟前");
                } else {
                    sb.append(ss + "秒前");
                }

            } else {
                sb.append("刚刚");
            }
        } catch (Exception e) {
            sb.append("");
        }

        return sb.toString();

    }
}
