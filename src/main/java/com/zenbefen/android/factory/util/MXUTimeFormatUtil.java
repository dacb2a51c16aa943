/*
 * Turns times, given as epoch-second strings or as text in a caller-supplied date pattern, into
 * display text: string-resource labels for recent times, clock times, short dates and durations.
 * It also builds lists of day labels, weekday codes and day-boundary times for the last week.
 * Several formatters share one parsing step: try the pattern first, then read the text as seconds
 * and multiply by 1000, else use zero. Day checks compare Calendar fields of now and of the target
 * in the default time zone. The list builders cut a time to local midnight by formatting and
 * reparsing it with yyyy-MM-dd, then step back one day at a time through small per-day helpers.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.R;
import com.zenbefen.android.util.ResourceUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Has only static methods and no fields, so calls share no state; each call builds its own
 * formatters and calendars.
 */
public class MXUTimeFormatUtil extends DataConvertUtil {

    /**
     * 格式化采果时间
     *
     * @param seconds 按 simpleDataFormat 格式的时间，或秒级时间戳
     */
    public static String getTimeForHarvest2(String seconds, String simpleDataFormat) {
        // Starts at zero, so when both parse attempts fail the value is the epoch start, which is
        // not today and goes to the full date-time branch.
        long time = 0;
        try {
            // Uses the default locale; a ParseException moves on to reading the text as seconds.
            time = new SimpleDateFormat(simpleDataFormat).parse(seconds).getTime();
        } catch (ParseException e1) {
            try {
                // Seconds become milliseconds: "90" gives 90000.
                time = Long.parseLong(seconds) * 1000;
            } catch (NumberFormatException e) {
                time = 0;
            }
        }
        // Only a time on the current calendar day gets the short forms below.
        if (isToday(time)) {
            // Ten minutes is 600000 ms; a time later today makes the difference negative, so it
            // also gets the just-now label.
            if (System.currentTimeMillis() - time < 10 * 60 * 1000) {
                return ResourceUtils.getString(R.string.time_justnow);
            } else {
                // Same day but ten or more minutes ago: only the clock time, such as 14:05:09.
                return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(time));
            }
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
        }

    }

    /**
     * True only when year, month and day of month of l all equal those of the current time, both
     * read in the default time zone; any exception gives false.
     */
    public static boolean isToday(long l) {
        try {
            Calendar pre = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            pre.setTime(predate);
            Calendar cal = Calendar.getInstance();
            Date date = new Date(l);
            cal.setTime(date);
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                int diffMonth = cal.get(Calendar.MONTH) - pre.get(Calendar.MONTH);
                // Months are compared before days, so the same day number in another month does
                // not count.
                if (diffMonth == 0) {
                    int diffDay = cal.get(Calendar.DAY_OF_MONTH) - pre.get(Calendar.DAY_OF_MONTH);
                    if (diffDay == 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 根据毫秒数来格式化时间 返回格式如下：03:05:43
     *
     * @param sec 总毫秒数
     */
    public static String getDuration(String sec) {
        // The input is read as milliseconds and cut to whole seconds: "3723000" gives 3723 s, so
        // hour 1, minute 2, second 3, and the result is "01:02:03".
        try {
            int seconds = (int) (ConvertUtils.toLong(sec) / 1000);
            int second, minute, hour;

            // Remainders split the total: seconds mod 60, whole minutes mod 60, and whole hours
            // with no upper limit.
            second = seconds % 60;
            minute = (seconds / 60) % 60;
            hour = seconds / 3600;



            // Ten or more hours drop the padding on the hour, e.g. 36000 s gives "10:00:00"; under
            // one hour only minutes and seconds show, e.g. 125 s gives "02:05".
            if (hour >= 10) {
                return String.format("%d:%02d:%02d", hour, minute, second);
            } else if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }

        } catch (Exception e) {
            // Any failure is printed and the method returns an empty string.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 求当前时间与给定时间戳相差的天数，不在同一年时返回 def
     *
     * @param millis30 时间戳（秒）
     */
    public static int dayBetween(String millis30, int def) {
        // The input is in seconds. Zero, and any text that does not parse (through the catch
        // below), give -2.
        try {
            long millis = Long.parseLong(millis30) * 1000;
            if (millis == 0) {
                return -2;
            }
            Calendar pre = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            pre.setTime(predate);

            Calendar cal = Calendar.getInstance();
            Date date = new Date(millis);
            cal.setTime(date);
            // Day-of-year values only line up within one year, so another year returns def instead
            // of a count.
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                // Now minus target: day 100 now and day 99 target give 1 (yesterday); a target
                // later this year gives a negative value, e.g. -1 for tomorrow.
                int diffDay = pre.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
                return diffDay;
            }
            return def;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -2;
    }

    /**
     * Uses -1 as the result for a date in another year.
     */
    public static int dayBetween(String millis30) {
        return dayBetween(millis30, -1);
    }

    /**
     * Same split and layout as getDuration, but the input is whole seconds parsed as an int:
     * "3723" gives "01:02:03"; text that does not parse gives "".
     */
    public static String getChangchengDuration(String sec) {
        try {
            int seconds = Integer.parseInt(sec);
            int second, minute, hour;

            second = seconds % 60;
            minute = (seconds / 60) % 60;
            hour = seconds / 3600;



            if (hour >= 10) {
                return String.format("%d:%02d:%02d", hour, minute, second);
            } else if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化刷新时间
     */
    public static String getRefrshOfficeTime(String seconds, String simpleDataFormat) {
        // Null or empty input gets the time_naver string resource instead of a time.
        if (TextUtils.isEmpty(seconds)) {
            return ResourceUtils.getString(R.string.time_naver);
        }

        long time = 0;
        try {
            // Same parse order as getTimeForHarvest2: the pattern first, then epoch seconds, then
            // zero.
            time = new SimpleDateFormat(simpleDataFormat).parse(seconds).getTime();
        } catch (ParseException e1) {
            try {
                time = Long.parseLong(seconds) * 1000;
            } catch (NumberFormatException e) {
                time = 0;
            }
        }
        // A zero time, including input that failed to parse, shows the just-now label.
        if (time == 0) {
            return ResourceUtils.getString(R.string.time_justnow);
        }

        // Whole minutes elapsed, truncated; a future time gives zero or less and so shows just
        // now.
        long s = (System.currentTimeMillis() - time) / 1000 / 60;
        if (s < 60) {
            if (s < 1) {
                return ResourceUtils.getString(R.string.time_justnow);
            }
            return s + ResourceUtils.getString(R.string.time_mins_ago);
        }

        // Example: 150 minutes is not under 60, becomes 2 hours, and is shown as 2 plus the
        // hours-ago text.
        s = s / 60;

        if (s < 24) {
            return s + ResourceUtils.getString(R.string.time_hour_ago);
        }

        // Example: 3000 minutes is 50 hours, which becomes 2 days.
        s = s / 24;
        // Up to and including seven days is shown as a count; eight or more falls through to an
        // absolute date.
        if (s <= 7) {
            return s + ResourceUtils.getString(R.string.time_day_ago);
        }

        // Older times are printed back in the caller's pattern, with Locale.CHINA.
        return new SimpleDateFormat(simpleDataFormat, Locale.CHINA).format(new Date(time));

    }

    /**
     * 获取时间字符串
     *
     * @param time30 秒级时间戳，或 yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static String getChangeChengTime(String time30) {
        // The numeric path expects epoch seconds; any other text throws and goes to the catch
        // block, which converts it from yyyy-MM-dd HH:mm:ss.
        try {
            long time = Long.parseLong(time30) * 1000;
            if (time == 0) {
                return ResourceUtils.getString(R.string.time_justnow);
            }
            // Same minute and hour steps as getRefrshOfficeTime, but with no day count.
            long s = (System.currentTimeMillis() - time) / 1000 / 60;
            if (s < 60) {
                if (s < 1) {
                    return ResourceUtils.getString(R.string.time_justnow);
                }
                return s + ResourceUtils.getString(R.string.time_mins_ago);
            }

            s = s / 60;

            if (s < 24) {
                return s + ResourceUtils.getString(R.string.time_hour_ago);
            }

            // A day or more ago shows month and day only, with no year.
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // dateToStamp returns a seconds string, so the call it makes takes the numeric
                // path. If the text also fails that pattern, the result is an empty string.
                return getChangeChengTime(dateToStamp(time30));
            } catch (Exception e1) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 格式化时间
     *
     * @param fullWfWeetDate 按 simpleDataFormat 格式的时间，或秒级时间戳
     */
    public static String format_StyleListDetail(String fullWfWeetDate, String simpleDataFormat) {

        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(fullWfWeetDate))
            return fullWfWeetDate;

        // Parses with the caller's pattern in the default locale; on failure the text is read as
        // epoch seconds.
        SimpleDateFormat sdf = new SimpleDateFormat(simpleDataFormat);

        SimpleDateFormat displaySDF = null;

        try {
            int nowYear = MXUTimeFormatUtil.getNowYear();

            long time = 0;
            try {
                time = sdf.parse(fullWfWeetDate).getTime();
            } catch (ParseException e) {
                try {
                    // If this also fails, time stays at zero and the epoch start is formatted.
                    time = Long.parseLong(fullWfWeetDate) * 1000;
                } catch (NumberFormatException e1) {
                }
            }
            // The target's year is taken as yyyy text and compared as an int with the current
            // year.
            String year = MXUTimeFormatUtil.timestampToString(time, "yyyy");
            // Current year shows MM/dd, e.g. 03/07; any other year adds the year as yyyy/MM/dd.
            if (nowYear == ConvertUtils.toInt(year)) {
                displaySDF = new SimpleDateFormat("MM/dd", Locale.CHINA);
            } else {
                displaySDF = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            }
            return displaySDF.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception while formatting returns the raw input.
        return fullWfWeetDate;

    }

    /**
     * Mixes two styles: recent times get the just-now, minutes-ago or hours-ago text, and anything
     * a day or more old gets the year-aware date of format_StyleListDetail.
     */
    public static String format_StyleListDetail2(String fullWfWeetDate, String simpleDataFormat) {

        // Empty input gets the time_naver string resource, not the input itself.
        if (TextUtils.isEmpty(fullWfWeetDate))
            return ResourceUtils.getString(R.string.time_naver);

        SimpleDateFormat sdf = new SimpleDateFormat(simpleDataFormat);

        SimpleDateFormat displaySDF = null;

        try {
            int nowYear = MXUTimeFormatUtil.getNowYear();

            long time = 0;
            try {
                time = sdf.parse(fullWfWeetDate).getTime();
            } catch (ParseException e) {
                try {
                    time = Long.parseLong(fullWfWeetDate) * 1000;
                } catch (NumberFormatException e1) {
                    // Resetting to zero sends unparseable text to the just-now label below.
                    time = 0;
                }
            }
            if (time == 0) {
                return ResourceUtils.getString(R.string.time_justnow);
            }
            // Whole minutes elapsed; under one minute, or a future time, is just now.
            long s = (System.currentTimeMillis() - time) / 1000 / 60;
            if (s < 60) {
                if (s < 1) {
                    return ResourceUtils.getString(R.string.time_justnow);
                }
                return s + ResourceUtils.getString(R.string.time_mins_ago);
            }

            s = s / 60;

            if (s < 24) {
                return s + ResourceUtils.getString(R.string.time_hour_ago);
            }


            // Only reached at 24 hours or more: MM/dd this year, yyyy/MM/dd otherwise.
            String year = MXUTimeFormatUtil.timestampToString(time, "yyyy");
            if (nowYear == ConvertUtils.toInt(year)) {
                displaySDF = new SimpleDateFormat("MM/dd", Locale.CHINA);
            } else {
                displaySDF = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            }
            return displaySDF.format(new Date(time));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullWfWeetDate;

    }

    /**
     * 标准时间转时间戳
     *
     * @param s yyyy-MM-dd HH:mm:ss 格式的时间
     * @return 秒级时间戳
     * @throws ParseException
     */
    public static String dateToStamp(String s) throws ParseException {
        // Parses in the default time zone and throws ParseException when the text does not match;
        // getChangeChengTime relies on that exception.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        // Milliseconds are cut to whole seconds and returned as decimal text.
        res = String.valueOf(ts / 1000);
        return res;
    }

    /***
     * 获取时间描述
     *
     * @param time 起始时间，秒表示
     */
    public static String getChangeChengSpotTime(String time) {
        // -10 marks a date in another year; dayBetween returns -2 for zero or bad input, which no
        // case below matches.
        int dayBetween = dayBetween(time, -10);
        // time must be decimal seconds; other text makes parseLong throw to the caller here.
        long millis = Long.parseLong(time) * 1000;
        // Another year gets a full date with minutes.
        if (dayBetween == -10) {
            String sdataFormat = "yyyy-MM-dd HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat(sdataFormat, Locale.CHINA);
            return sdf.format(new Date(millis));
        }
        // Offsets 0, 1 and -1 get the today, yesterday or tomorrow resource plus HH:mm; any other
        // offset, e.g. 2 or -3, falls through to MM-dd HH:mm.
        switch (dayBetween) {
            case 0:
                return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.today_str) + " "
                        + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
            case 1:
                return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.yesterday_str) + " "
                        + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
            case -1:
                return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.tomorrow_str) + " "
                        + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /***
     * 获取时间描述
     *
     * @param time 起始时间，秒表示
     */
    public static String getJiShiSpotTime(String time) {
        // Same rules as getChangeChengSpotTime, but without the clock time: the day label alone,
        // MM-dd, or yyyy-MM-dd for another year.
        int dayBetween = dayBetween(time, -10);
        long millis = Long.parseLong(time) * 1000;
        if (dayBetween == -10) {
            String sdataFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(sdataFormat, Locale.CHINA);
            return sdf.format(new Date(millis));
        }
        switch (dayBetween) {
            case 0:
                return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.today_str);
            case 1:
                return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.yesterday_str);
            case -1:
                return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.tomorrow_str);
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
    }


    /**
     * 获取范格式化时间
     */
    public static String getChangeChengHourlyTime(String time30) {
        try {
            // Input is epoch seconds; zero gives an empty string.
            long millis = Long.parseLong(time30) * 1000;
            if (millis == 0) {
                return "";
            }
            Calendar pre = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            pre.setTime(predate);

            Calendar cal = Calendar.getInstance();
            Date date = new Date(millis);
            cal.setTime(date);
            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                int diffMonth = cal.get(Calendar.MONTH) - pre.get(Calendar.MONTH);
                if (diffMonth == 0) {
                    int diffDay = cal.get(Calendar.DAY_OF_MONTH) - pre.get(Calendar.DAY_OF_MONTH);
                    // A time on the current day gives an empty string, so only other days get a
                    // label.
                    if (diffDay == 0) {
                        return "";
                    }
                }
                // Within one year, a day-of-year gap of exactly 1 gets the yestoday resource; any
                // other gap, including future days, gives month and day.
                int diffDay = pre.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
                if (diffDay == 1) {
                    return ResourceUtils.getString(com.zenbefen.android.factory.compbase.R.string.yestoday);
                } else {
                    // Calendar.MONTH counts from zero, hence the +1; the numbers are not padded,
                    // so the output looks like "3-7".
                    return cal.get(Calendar.MONTH) + 1 + "-" + cal.get(Calendar.DAY_OF_MONTH);
                }
            } else {
                // Another year gives year, month and day, also unpadded.
                return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取最近一周
     *
     * @param context
     * @return
     */
    public static List<String> getNowWeekList(Context context) {
        List<String> list = new ArrayList<String>();

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String pastDate = "";
        // Maps DAY_OF_WEEK 1 to 7 onto 0 (Sunday) to 6 (Saturday).
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        // Seven passes, from six days ago up to today, oldest first. Negative values wrap by
        // adding 7: on a Wednesday (3) the indices are 4, 5, 6, 0, 1, 2, 3.
        for (int i = week - 6; i < week + 1; i++) {
            switch (i < 0 ? i + 7 : i) {
                case 0:
                    // Each index reads the matching entry of week_array3, so that array needs at
                    // least seven entries in Sunday-first order.
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[0];
                    break;
                case 1:
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[1];
                    break;
                case 2:
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[2];
                    break;
                case 3:
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[3];
                    break;
                case 4:
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[4];
                    break;
                case 5:
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[5];
                    break;
                case 6:
                    pastDate = context.getResources().getStringArray(com.zenbefen.android.factory.compbase.R.array.week_array3)[6];
                    break;
            }

            list.add(pastDate);
        }
        return list;
    }


    /**
     * 获取最近7天（含今天）的日期集合
     */
    public static List<String> getNowDateList() {
        List<String> data = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String pastDate = "";
        // Seven labels from six days ago down to today; the last comes from getPastDate(0).
        for (int i = 6; i >= 0; i--) {
            pastDate = getPastDate(i);
            data.add(pastDate);
        }
        return data;
    }

    /**
     * 按小时数获取最近1、3或7天（含今天）的日期集合
     *
     * @param from 小时数
     */
    public static List<String> getNowDateList(String from) {
        List<String> data = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String pastDate = "";
        // from is hours; whole days decide the range.
        int temp = Integer.parseInt(from) / 24;
        int day = 0;
        // Under 24 hours gives today only. 24 to 71 hours gives three days, e.g. "48" gives 2,
        // then day=2 and three labels. 72 hours or more gives seven days.
        if (temp < 1) {
            day = 0;
        } else if (temp < 3) {
            day = 2;
        } else {
            day = 6;
        }
        for (int i = day; i >= 0; i--) {
            pastDate = getPastDate(i);
            data.add(pastDate);
        }
        return data;
    }

    /**
     * 获取past天前的日期描述
     *
     * @param past 往前的天数
     */
    public static String getPastDate(int past) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = null;
        try {
            // Formatting and reparsing with yyyy-MM-dd gives local midnight of the current day.
            today = sdf.parse(sdf.format(Calendar.getInstance().getTimeInMillis()));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Calendar is lenient, so a day number below 1 rolls into the previous month: the 3rd
        // minus 5 days gives a date late in the month before.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - past);
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        // 0 and -1 return fixed Chinese text for today and tomorrow; any other offset returns the
        // zero-padded month and day with Chinese unit marks, e.g. month 3 and day 7 give 03月07日.
        if (past == 0) {
            return "今天";
        } else if (past == -1) {
            return "明天";
        } else {
            return (month > 9 ? month : "0" + month) + "月" + (day > 9 ? day : "0" + day) + "日";
        }
    }

    /**
     * 获取给定时间所在日期之后late天的零点时间戳（毫秒）
     *
     * @param late 往后的天数
     */
    public static long getLaterDate(long time, int late) {
        // time is in milliseconds; the format and reparse step cuts it to local midnight of that
        // day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = null;
        try {
            today = sdf.parse(sdf.format(time));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Adds late days through lenient rollover and returns milliseconds: late=1 gives midnight
        // of the next day.
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + late);
        return c.getTimeInMillis();
    }

    /**
     * 获取最近7天
     */
    public static ArrayList<String> getPastDays(long currentTime) {
        ArrayList<String> pastDaysList = new ArrayList<>();
        String pastDate = null;
        Date today = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Cuts currentTime (ms) to midnight. The loop covers one to seven days back, yesterday
            // first, giving two-digit day-of-month strings.
            today = sdf.parse(sdf.format(currentTime));
            for (int i = 1; i <= 7; i++) {
                pastDate = getPastDate(i, today);
                pastDaysList.add(pastDate);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return pastDaysList;
    }

    /**
     * 获取最近7天
     */
    public static ArrayList<String> getPastWeeks(long currentTime) {
        ArrayList<String> pastDaysList = new ArrayList<>();
        String pastDate = null;
        Date today = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Same seven days, newest first, as weekday codes from dateToWeek.
            today = sdf.parse(sdf.format(currentTime));
            for (int i = 1; i <= 7; i++) {
                pastDate = getPastWeek(i, today);
                pastDaysList.add(pastDate);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return pastDaysList;
    }


    /**
     * 获取最近7天
     */
    public static ArrayList<String> getPastDayBegin(long currentTime) {
        ArrayList<String> pastDaysList = new ArrayList<>();
        String pastDate = null;
        Date today = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Same seven days, each as a yyyy-MM-dd 00:00:00 string.
            today = sdf.parse(sdf.format(currentTime));
            for (int i = 1; i <= 7; i++) {
                pastDate = getPastDateBeginOrEnd(true, i, today);
                pastDaysList.add(pastDate);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return pastDaysList;
    }

    /**
     * 获取最近7天
     */
    public static ArrayList<String> getPastDayTimeBegin(long currentTime) {
        ArrayList<String> pastDaysList = new ArrayList<>();
        String pastDate = null;
        Date today = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Same seven days, each as the epoch-second start of that day, in text form.
            today = sdf.parse(sdf.format(currentTime));
            for (int i = 1; i <= 7; i++) {
                pastDate = getPastTimeBeginOrEnd(true, i, today);
                pastDaysList.add(pastDate);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return pastDaysList;
    }


    /**
     * 获取最近7天
     */
    public static ArrayList<String> getPastDayEnds(long currentTime) {
        ArrayList<String> pastDaysList = new ArrayList<>();
        String pastDate = null;
        Date today = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Same seven days, each as a yyyy-MM-dd 23:59:59 string.
            today = sdf.parse(sdf.format(currentTime));
            for (int i = 1; i <= 7; i++) {
                pastDate = getPastDateBeginOrEnd(false, i, today);
                pastDaysList.add(pastDate);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return pastDaysList;
    }


    /**
     * Moves today back past days and returns that day's start or end in epoch seconds, as text.
     */
    public static String getPastTimeBeginOrEnd(boolean isBegin,
                                               int past, Date today) {
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - past);
        // 获取某天起止时间戳
        Date tommorrow = c.getTime();
        return DateToLongBeginOrEnd(tommorrow, isBegin) + "";
    }

    /**
     * Moves today back past days and returns that day's start or end as yyyy-MM-dd HH:mm:ss text.
     */
    public static String getPastDateBeginOrEnd(boolean isBegin,
                                               int past, Date today) {
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - past);
        // 获取某天起止时间
        Date tommorrow = c.getTime();
        return DateToStringBeginOrEnd(tommorrow, isBegin) + "";
    }

    /**
     * Only the day of month is returned, padded to two digits: 7 gives "07".
     */
    public static String getPastDate(int past, Date today) {
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - past);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            return "0" + day;
        } else {
            return day + "";
        }
    }

    /**
     * Formats the shifted day as a full date-time; dateToWeek reads just its leading yyyy-MM-dd
     * part.
     */
    public static String getPastWeek(int past, Date today) {
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - past);
        Date tommorrow = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(tommorrow);

        return dateToWeek(str);
    }

    /**
     * 获取某天的起始或结束时间字符串
     */
    public static String DateToStringBeginOrEnd(Date date, Boolean isBegin) {
        // isBegin is unboxed, so it must not be null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = "";
        Calendar cal = Calendar.getInstance();
        if (isBegin) {
            cal.setTime(date);
            // Start of day: keeps year, month and day and sets the time to 00:00:00.
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            str = sdf.format(cal.getTime());
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // End of day: the date fields are read from a second calendar and cal is set to
            // 23:59:59.
            cal.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            str = sdf.format(cal.getTime());
        }
        return str;
    }

    /**
     * 获取某天的起始或结束时间戳（秒）
     */
    public static long DateToLongBeginOrEnd(Date date, Boolean isBegin) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = "";
        Calendar cal = Calendar.getInstance();
        if (isBegin) {
            cal.setTime(date);
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            str = sdf.format(cal.getTime());
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            cal.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
            str = sdf.format(cal.getTime());
        }
        // The text round trip gives a whole-second instant; dividing by 1000 then gives epoch
        // seconds.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date da = sdf1.parse(str, new ParsePosition(0));
        return da.getTime() / 1000;
    }

    public static String dateToWeek(String datetime) {
        // parse(String) reads only the leading yyyy-MM-dd, so trailing time text is ignored; if
        // parsing fails, cal keeps the current time and today's weekday is returned.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        try {
            datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        // DAY_OF_WEEK runs from 1 to 7, so w is 0 to 6 and indexes SUN to SAT.
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }


}
