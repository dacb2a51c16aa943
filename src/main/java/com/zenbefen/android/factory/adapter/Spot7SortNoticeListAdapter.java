/*
 * Binds upcoming spot notices into the same item layout as the sort list, adding a start-time line
 * and a remind toggle to each row. The constructor fixes the image size and detail page class from
 * the module config for sign, and keeps api_data for the remind endpoint. On bind, the row's
 * remind state is copied from the bean into a view tag. Tapping the toggle either sends a
 * logged-out user to login or asks SpotUtil to change the reminder. Its callback writes the new
 * state back to the bean and the tag and refreshes the list. getStartDate turns the start
 * timestamp into the text on the time line.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Date;
import java.util.Map;

public class Spot7SortNoticeListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Interface map passed in by the caller. The remind URL is looked up from it under
     * "spot_notice_remind" on each toggle tap.
     */
    private Map<String, String> api_data;
    private Map<String, String> module_data;
    private String sign;
    /**
     * Holds the remind URL of the latest tap. It is overwritten before every request.
     */
    private String remindurl;
    private SparseArray<CountDownTimer> timers;
    private final String className;
    private int width = 0;
    private int height = 0;

    public Spot7SortNoticeListAdapter(Context mContext, String sign, Map<String, String> api_data) {
        super(mContext);
        this.sign = sign;
        this.api_data = api_data;
        module_data = ConfigureUtils.getModuleData(sign);
        width = Variable.WIDTH;
        // Fixed 0.41 ratio of the screen width. Unlike the sort list, no config scale is read
        // here.
        height = (int) (width * 0.41);
        timers = new SparseArray<>();
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle7LiveDetail2");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot7_sort_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final RelativeLayout spot7_sort_list_item = (RelativeLayout) holder.retrieveView(R.id.spot7_sort_list_item);
        ImageView spot7_sort_list_item_img = (ImageView) holder.retrieveView(R.id.spot7_sort_list_item_img);
        ImageView spot7_sort_list_item_statu = (ImageView) holder.retrieveView(R.id.spot7_sort_list_item_statu);
        TextView spot7_sort_list_item_person = (TextView) holder.retrieveView(R.id.spot7_sort_list_item_person);
        TextView spot7_sort_list_item_title = (TextView) holder.retrieveView(R.id.spot7_sort_list_item_title);
        RelativeLayout spot7_sort_notice_item = (RelativeLayout) holder.retrieveView(R.id.spot7_sort_notice_item);
        TextView spot7_sort_notice_item_time = (TextView) holder.retrieveView(R.id.spot7_sort_notice_item_time);
        final ImageView spot7_sort_notice_item_status = (ImageView) holder.retrieveView(R.id.spot7_sort_notice_item_status);
        // The notice strip lives in the layout shared with the sort list, and this adapter shows
        // it for every row.
        spot7_sort_notice_item.setVisibility(View.VISIBLE);
        if (spot7_sort_list_item_img.getLayoutParams() != null) {
            spot7_sort_list_item_img.getLayoutParams().width = width;
            spot7_sort_list_item_img.getLayoutParams().height = height;
        }
        if (spot7_sort_list_item_statu.getLayoutParams() != null) {
            // The status badge is widened to 36dp, converted to pixels, and always shows the
            // notice drawable set below.
            spot7_sort_list_item_statu.getLayoutParams().width = Util.dip2px(36.0f);
        }
        final SpotBean bean = (SpotBean) items.get(position);
        // The title is always shown here; no showSpotListTitle setting is read.
        Util.setText(spot7_sort_list_item_title, bean.getTitle());
        // Same count rule as the sort list: above 10000 in 万, 0 to 10000 as is, negatives as "0".
        int clickCount = ConvertUtils.toInt(bean.getClickCount());
        String count = "";
        if (clickCount > 10000) {
            count = ConvertUtils.round((float) (1.0 * clickCount / 10000), 1) + "万";
        } else if (clickCount >= 0) {
            count += clickCount;
        } else {
            count = "0";
        }

        Util.setText(spot7_sort_list_item_person, mContext.getResources().getString(R.string.spot7_person_num, count));

        SpotUtil.loadImage(mContext, bean.getIndexPic(), spot7_sort_list_item_img, width, height, 0);
        // A value of 1 means a reminder is on, so the toggle offers cancel. Any other value offers
        // to turn it on.
        if (bean.getIs_open_remind() == 1) {
            spot7_sort_notice_item_status.setImageDrawable(ThemeUtil.getDrawable(com.zenbefen.android.factory.modspotbase.R.drawable.spot7_statue_cancel_remind));
        } else {
            spot7_sort_notice_item_status.setImageDrawable(ThemeUtil.getDrawable(com.zenbefen.android.factory.modspotbase.R.drawable.spot7_statue_open_remind));
        }
        spot7_sort_list_item_statu.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_notice));
        // The start time is formatted by getStartDate below. Past or empty times give an empty
        // string inside the template.
        spot7_sort_notice_item_time.setText(mContext.getResources().getString(R.string.spot7_notice_start_time, getStartDate(bean.getStart_time())));

        // Only the main item area opens the detail page, so taps on the toggle do not navigate.
        spot7_sort_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle mBundle = new Bundle();
                mBundle.putString("id", bean.getId());
                Go2Util.startDetailActivity(mContext, sign, className, null, mBundle);
            }
        });
        // The state is kept as a tag on the toggle. The click handler reads the tag, which the
        // callback updates, rather than the boolean captured at bind time.
        boolean isRemind = bean.getIs_open_remind() == 1;
        spot7_sort_notice_item_status.setTag(R.id.tag_notice_item_status, isRemind);
        spot7_sort_notice_item_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Without a user token no request is made. The user is told to log in and sent to
                // the login flow for this sign.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                } else {
                    boolean isRemind = (Boolean) v.getTag(R.id.tag_notice_item_status);
                    // The URL is resolved on each tap from api_data.
                    remindurl = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
                    // The current state and start time are passed to SpotUtil. The resulting state
                    // arrives only through setRemindStatue.
                    SpotUtil.setSpotNoticeRemind(mContext, remindurl, bean.getId(), isRemind, bean.getStart_time(), new SpotRemindListener() {
                        @Override
                        public void setRemindStatue(boolean isOpen) {
                            // The tag and icon are updated only from the callback, so they follow
                            // the state SpotUtil reports back. The bean keeps it too, and the
                            // rebind puts it on whichever row shows the bean by now.
                            bean.setIs_open_remind(isOpen ? 1 : 0);
                            // Rebinds every row, so any other row showing this bean picks up the
                            // new remind value from the bean.
                            notifyDataSetChanged();
                            // The tag is set again here, so the next tap on this view sends the
                            // state just reported.
                            v.setTag(R.id.tag_notice_item_status, isOpen);
                            if (isOpen) {
                                spot7_sort_notice_item_status.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_cancel_remind));
                            } else {
                                spot7_sort_notice_item_status.setImageDrawable(ThemeUtil.getDrawable(R.drawable.spot7_statue_open_remind));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Formats a start timestamp (seconds or milliseconds) relative to now:
     * a full date beyond two days, "tomorrow"/"today" with the time otherwise.
     */
    public static String getStartDate(String start_time) {
        // Null or empty input returns an empty string at once.
        if (Util.isEmpty(start_time)) {
            return "";
        }
        // A 10-digit value is taken as seconds and padded to milliseconds, for example
        // "1700000000" becomes "1700000000000".
        if (start_time.length() == 10) {
            start_time += "000";
        }
        long second = 0;
        long hour, day = 0;
        StringBuffer buffer = new StringBuffer();
        try {
            long time = ConvertUtils.toLong(start_time);
            long nowTime = System.currentTimeMillis();
            second = (time - nowTime);
            // Hours are rounded up, so 30 minutes ahead counts as hour 1. Days are counted by
            // calendar date: today is day 1, tomorrow day 2.
            hour = (long) Math.ceil(second / 60 / 60 / 1000.0f);
            // Example: at 10:00, a start at 10:30 today gives day 1 and hour 1, so "今天10:30". A
            // start at 09:00 tomorrow gives day 2, so "明天09:00".
            day = DataConvertUtil.daysBetween(new Date(nowTime), new Date(time)) + 1;
            // A date after tomorrow gives a full date; day 2 gives tomorrow; a later time today
            // gives today; past times yield an empty string.
            if (day - 2 > 0) {
                buffer.append(DataConvertUtil.timestampToString(time, "yyyy-MM-dd HH:mm"));
            } else if (day - 1 > 0) {
                buffer.append("明天" + DataConvertUtil.timestampToString(time, "HH:mm"));
            } else if (hour > 0 && hour < 24) {
                buffer.append("今天" + DataConvertUtil.timestampToString(time, "HH:mm"));
            }
        } catch (Exception e) {
            buffer.append("");
        }
        return buffer.toString();
    }
}
