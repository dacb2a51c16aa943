/*
 * Renders an event-style row from view_35, with white title and brief text, a participation count,
 * a relative publish time and an optional dark mask over the picture. resetView reads config and
 * the inherited show flags to set the brief padding, the mask and the visibility of the count and
 * time. setData colours the brief background according to the brief text, formats the click count
 * and converts the publish time with getStandardDate. isReaded always returns false, and
 * changeTextColorOfListener does nothing.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.db.FinalDb;

public class ItemView35 extends BaseItemView {
    /**
     * The mask layer over the picture. It is kept on this object rather than the holder and is set
     * by initView, so resetView depends on initView having run.
     */
    private View index_img_crop;
    /**
     * The last "showMask" config value read; only "1" turns the mask on.
     */
    private String showMask;

    public ItemView35(Context context) {
        super(context);
        init();
    }

    public static ItemView35 getInstance(Context context) {
        return new ItemView35(context);
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_35, null);
        View v = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);

        addView(view);
        addView(v);

        default_line_color = "#cccccc";
        default_title_color = "#ffffff";
        default_brief_color = "#ffffff";

        default_showBrief = 1;
        cornerPicLocationInt = 3;
        default_out_topDiatance = 0;
        default_spaceBriefToTitle = 0;
        defaultImgWidthRadio = 2.0f;
        showTujiNum = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;


    }


    @Override
    public void initView(ListViewHolder viewHolder, View view, FinalDb fb) {
        super.initView(viewHolder, view, fb);
        viewHolder.item_spot_type = (TextView) view.findViewById(R.id.item_spot_type);
        viewHolder.item_spot_time = (TextView) view.findViewById(R.id.item_spot_time);
        viewHolder.item_spot_time_img = (ImageView) view.findViewById(R.id.item_spot_time_img);
        viewHolder.item_spot_type_img = (ImageView) view.findViewById(R.id.item_spot_type_img);
        index_img_crop = view.findViewById(R.id.index_img_crop);
    }

    @Override
    protected boolean isReaded() {
        return false;
    }

    /**
     * The body is empty, so no text colour is changed by this call.
     */
    @Override
    public void changeTextColorOfListener(TextView textView, int position) {

    }

    @Override
    public void setData(ListViewHolder viewHolder, ItemBaseBean itemBean) {
        super.setData(viewHolder, itemBean);
        // vod模块且角标在位置5时，右侧留出更大的内边距
        if(TextUtils.equals("vod",itemBaseBean.getModule_id()) && cornerPicLocationInt==5
                && viewHolder.content_layout!=null){
            viewHolder.content_layout.setPadding(Util.toDip(10),Util.toDip(8),Util.toDip(40),Util.toDip(8));
        }else if(viewHolder.content_layout!=null){
            viewHolder.content_layout.setPadding(Util.toDip(10),Util.toDip(8),Util.toDip(10),Util.toDip(8));
        }
        // The brief background follows the brief text: red for "正在直播", blue for the other two
        // labels, and untouched for any other brief.
        if(TextUtils.equals("正在直播", itemBaseBean.getBrief())){
            viewHolder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#cc0000"),0));
        }else if(TextUtils.equals("直播回顾", itemBaseBean.getBrief())){
            viewHolder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#5977bc"),0));
        }else if(TextUtils.equals("直播预告", itemBaseBean.getBrief())){
            viewHolder.brief_tv.setBackgroundDrawable(getGradientDrawable(Color.parseColor("#5977bc"),0));
        }

        // Counts above 10000 are divided by 10000, rounded to one place with ConvertUtils.round
        // and suffixed "万". Counts from 0 through 10000 print as-is, e.g. exactly 10000 stays
        // "10000". Negative counts leave an empty string, so only "参与" is shown.
        int click=ConvertUtils.toInt(itemBaseBean.getClick_num());
        String clickNum = "";
        if(click>10000){
            clickNum=ConvertUtils.round((float)(click*1.0/10000),1)+"万";
        }else if(click>=0){
            clickNum=click+"";
        }
        viewHolder.item_spot_type.setText(clickNum+"参与");
        viewHolder.item_spot_time.setText(getStandardDate(itemBaseBean.getPublish_time()));


    }


    @Override
    public void resetView(ListViewHolder viewHolder, BaseItemView view) {
        super.resetView(viewHolder, view);
        // Small padding makes the brief read as a tag.
        viewHolder.brief_tv.setPadding(Util.toDip(5), Util.toDip(2), Util.toDip(5), Util.toDip(2));

        showMask = getConfigData("showMask", "0");

        if(TextUtils.equals(showMask,"1")){
            // The mask is stretched to the inherited index picture size and tinted dark. With
            // showMask other than "1" it is made fully transparent but keeps its size.
            index_img_crop.getLayoutParams().width = index_pic_width;
            index_img_crop.getLayoutParams().height = index_pic_height;
            index_img_crop.setBackgroundColor(Color.parseColor("#4d000000"));
        }else {
            index_img_crop.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // The inherited showClick and showTime flags each toggle a text and its icon together; any
        // value other than 1 hides both.
        if (showClick == 1) {
            viewHolder.item_spot_type.setVisibility(View.VISIBLE);
            viewHolder.item_spot_type_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_spot_type.setVisibility(View.GONE);
            viewHolder.item_spot_type_img.setVisibility(View.GONE);
        }

        if (showTime == 1) {
            viewHolder.item_spot_time.setVisibility(View.VISIBLE);
            viewHolder.item_spot_time_img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_spot_time.setVisibility(View.GONE);
            viewHolder.item_spot_time_img.setVisibility(View.GONE);
        }
    }

    /**
     * Fills with a solid colour and uses the same radius for all eight corner-radius entries, an x
     * and a y for each corner. The callers here pass 0, which gives square corners.
     */
    public static GradientDrawable getGradientDrawable(int color, int rad) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setColor(color);
        float rid = rad;
        // 左上，右上，右下，左下
        float[] fl = new float[]{rid, rid, rid, rid, rid, rid, rid, rid};
        mGradientDrawable.setCornerRadii(fl);
        return mGradientDrawable;
    }




    /**
     * Turns a publish time into a relative label. An empty input returns "". The input is first
     * parsed as "yyyy-MM-dd HH:mm:ss", then as whole seconds since the epoch, which are multiplied
     * by 1000.
     */
    public static String getStandardDate(String timeStr) {
        if(TextUtils.isEmpty(timeStr)){
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            long t = 0L;
            SimpleDateFormat formatter = null;
            try {
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = formatter.parse(timeStr);
                t = d.getTime();
            } catch (ParseException e) {
                try{
                    // If neither form parses, t stays 0, so the age is measured from the epoch and
                    // the result is a large number of weeks.
                    t = Long.parseLong(timeStr)*1000;
                }catch(NumberFormatException e1){
                }
            }
            // Age in ms. mill uses long division, so ceil has no effect on it; the other units
            // round up. week has 1 subtracted, e.g. 90 minutes gives hour 2 and day 1, which
            // yields "1小时前".
            long time = System.currentTimeMillis() - t;
            long mill = (long) Math.ceil(time/1000);//秒前
            long minute = (long) Math.ceil(time/60/1000.0f);// 分钟前
            long hour = (long) Math.ceil(time/60/60/1000.0f);// 小时
            long day = (long) Math.ceil(time/24/60/60/1000.0f);// 天前
            long week = (long) Math.ceil(time/7/24/60/60/1000.0f)-1;// 周前

            // The checks run from weeks down to seconds. The minus-one offsets mean a unit is
            // chosen only once the rounded-up value exceeds 1, e.g. 30 seconds gives minute 1, so
            // "30秒前".
            if (week > 0) {
                sb.append(week + "周");
            } else if ((day- 1) > 0) {
                sb.append((day- 1) + "天");
            } else {
                if ((hour - 1) > 0) {
                    // Here the day count is at most 1, so hour reaches 24 only for ages just under
                    // a full day, which are shown as "1天".
                    if (hour >= 24) {
                        sb.append("1天");
                    } else {
                        sb.append((hour - 1) + "小时");
                    }
                } else {
                    if ((minute - 1) > 0) {
                        // The hour count is at most 1 here, so minute equals 60 only in the last
                        // minute before an hour.
                        if (minute == 60) {
                            sb.append("1小时");
                        } else {
                            sb.append((minute - 1) + "分钟");
                        }
                    } else {
                        // An age of 1 second or less, or a future time, makes every unit fall
                        // through, giving "刚刚".
                        if ((mill - 1) > 0) {
                            if (mill == 60) {
                                sb.append("1分钟");
                            } else {
                                sb.append(mill + "秒");
                            }
                        } else {
                            sb.append("刚刚");
                        }
                    }
                }
            }
            // Every label except "刚刚" gets "前" appended.
            if (!sb.toString().equals("刚刚")) {
                sb.append("前");
            }
        } catch (Exception e) {
            sb.append("");
        }
        return sb.toString();
    }

}
