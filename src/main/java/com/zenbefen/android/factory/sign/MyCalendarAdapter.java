/*
 * Lays out one month as a 42-cell calendar grid for a sign-in view, six rows of seven, and marks
 * which days are signed and which cell is today. The constructor records today's date, calls
 * getCalendar to fill dayNumber with the visible day labels, and stores a per-day sign array.
 * getView then draws each cell from dayNumber and the position range of the current month. Cells
 * before and after the month hold the neighbouring months' day numbers but are shown blank.
 */
package com.zenbefen.android.factory.sign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCalendarAdapter extends BaseAdapter {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private boolean isLeapyear = false;  //是否为闰年
    private int daysOfMonth = 0;      //某月的天数
    private int dayOfWeek = 0;        //某月第一天是星期几
    private int lastDaysOfMonth = 0;  //上一个月的总天数
    /**
     * Six rows of seven cells always fit a month: the largest case is an offset of 6 plus 31 days,
     * which needs 37 cells.
     */
    private String[] dayNumber = new String[42];  //一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private String currentYear = "";
    private String currentMonth = "";
    /**
     * Stays -1 when the shown month does not contain today, so no cell gets the today style.
     */
    private int currentFlag = -1;     //用于标记当天

    private String showYear = "";   //用于在头部显示的年份
    private String showMonth = "";
    private String animalsYear = "";
    private String leapMonth = "";   //闰哪一个月
    //系统当期日期
    private String sysDate = "";
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";

    /**
     * Per-cell scratch values kept in fields; getView sets both in each call before it reads them.
     */
    private int monthDayIndex;
    private boolean flag;

    private Context context;
    private String data[];
    private int width, height;

    public MyCalendarAdapter() {
        // The date is formatted as yyyy-MM-dd, so sys_month and sys_day are zero-padded, e.g.
        // "06", and getweek pads its own values to match.
        sysDate = sdf.format(new Date());
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    public MyCalendarAdapter(Context context, String year, String month, String day, String[] data) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        this.currentYear = year;
        this.currentMonth = month;
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        this.data = data;
        // Cells are square; e.g. if 48dp converts to 144px on a 1080px-wide screen, each cell is
        // (1080 - 144) / 7 = 133px.
        width = (Variable.WIDTH - Util.dip2px(48)) / 7;
        height = width;
    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.usercenter0_sign_data_item, null);
            holder.signed_flag_iv = (ImageView) view.findViewById(R.id.signed_flag_iv);
            holder.sign_gold_iv = (ImageView) view.findViewById(R.id.sign_gold_iv);
            holder.tv_date = (TextView) view.findViewById(R.id.sign_day_tv);
            view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.signed_flag_iv.setVisibility(View.GONE);
        String d = dayNumber[position];
        // Every one of the 42 cells holds a numeric label, so the parse succeeds for each
        // position; the text is zero-padded, so 5 shows as 05.
        holder.tv_date.setText(String.format("%02d", Integer.valueOf(d)));  //日期
        // Positions dayOfWeek through dayOfWeek + daysOfMonth - 1 belong to the month; with an
        // offset of 3 and 30 days these are positions 3 to 32, giving day indexes 1 to 30.
        if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sign_day_bg));
            holder.tv_date.setVisibility(View.VISIBLE);
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.sign_tv_color));
            flag = true;
            //当月第几天，从1开始
            monthDayIndex = position - dayOfWeek + 1;
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sign_noday_bg));
            holder.tv_date.setVisibility(View.GONE);
            holder.signed_flag_iv.setVisibility(View.GONE);
            holder.sign_gold_iv.setVisibility(View.GONE);
            flag = false;
        }
        if (flag) {
            // data holds one entry per day with day 1 at index 0; "1" marks a signed day, and days
            // past the end of data stay unmarked.
            if (monthDayIndex <= data.length) {
                if (data[monthDayIndex - 1].equals("1")) {
                    holder.tv_date.setTextColor(context.getResources().getColor(R.color.sign_tv_color));
                    holder.signed_flag_iv.setVisibility(View.VISIBLE);
                }
            }
        }
        //设置当天的背景
        if (currentFlag == position) {
            // Applied last, so today's white text and background override the signed-day styling
            // set above.
            holder.tv_date.setTextColor(context.getResources().getColor(R.color.white));
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sign_today_bg));
        }
        return view;
    }

    class ViewHolder {
        private TextView tv_date;
        private ImageView signed_flag_iv, sign_gold_iv;
    }

    /**
     * 刷新本地日历
     *
     * @param year
     * @param month
     */
    public void getCalendar(int year, int month) {
        // Month length, leading offset and previous month length must all be stored before getweek
        // runs, because it reads them to place every cell.
        isLeapyear = sc.isLeapYear(year);              //是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);  //某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month);      //某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1);  //上一个月的总天数
        getweek(year, month);
    }

    /**
     * 设置每个gridview的日期
     *
     * @param year
     * @param month
     */
    private void getweek(int year, int month) {
        // Numbers the trailing next-month cells from 1.
        int j = 1;
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {
                // Leading cells count up to the previous month's last day: with a 30-day previous
                // month and an offset of 3, cells 0 to 2 read 28, 29 and 30.
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                dayNumber[i] = (temp + i) + "";
            } else if (i < daysOfMonth + dayOfWeek) {
                String day = String.valueOf(i - dayOfWeek + 1);
                dayNumber[i] = (i - dayOfWeek + 1) + "" + "";
                // Today is matched by string comparison, padding month and day to two digits to
                // match the system date format.
                if (sys_year.equals(String.valueOf(year)) &&
                        sys_month.equals(String.format("%02d", Integer.valueOf(month)))
                        && sys_day.equals(String.format("%02d", Integer.valueOf(day)))) {
                    currentFlag = i;
                }
                // The unpadded year and month are stored, e.g. "6" for June.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));
            } else {
                dayNumber[i] = j + "";
                j++;
            }
        }
        String days = "";
        for (int i = 0; i < dayNumber.length; i++) {
            days += dayNumber[i] + ":";
        }
    }

    /**
     * 得到当前年份字符串 格式为4位年  如2014
     */
    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    /**
     * 得到当前月份字符串  格式为数字 如6
     */
    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }

    /**
     * 获取属相
     */
    public String getAnimalsYear() {
        return animalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    /*
     *  判断闰哪一个月
     */
    public String getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }


}
