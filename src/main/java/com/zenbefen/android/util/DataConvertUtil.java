/*
 * Converts between epoch milliseconds, date text and display strings. Parsing goes through
 * stringToTimestamp, which returns 0 on failure, and timestampToLong, which tries digits first and
 * then each DATE_PATTERNS entry. The formatting and relative-time methods build on these two and
 * return the input text unchanged when it cannot be read. Day boundaries come from startOfDay in
 * the default time zone, and every pattern uses Locale.CHINA.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time conversions for display. Server times come as epoch seconds, epoch milliseconds or
 * date text; each SimpleDateFormat is made per call.
 */
public class DataConvertUtil {

    /**
     * The patterns are tried in this order, longest first. SimpleDateFormat.parse accepts a
     * matching prefix of the text, so trying "yyyy-MM-dd" first would read text that carries a
     * time and silently drop that time.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String timestampToString(long millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Date text in the given pattern to epoch milliseconds; 0 when it does not parse.
     */
    public static long stringToTimestamp(String time, String format) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // The pattern is used as given. An invalid pattern makes the SimpleDateFormat
            // constructor throw IllegalArgumentException, which this catch does not handle.
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reads a time given as epoch seconds (up to 10 digits), epoch milliseconds, or date text in
     * one of the usual patterns; 0 when none fits.
     */
    public static long timestampToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        // All-digit text is taken as an epoch number. Ten digits or fewer are read as seconds and
        // multiplied by 1000, so "1500" gives 1500000; longer text is read as milliseconds.
        if (time.matches("\\d+")) {
            long value = Long.parseLong(time);
            return time.length() <= 10 ? value * 1000 : value;
        }
        for (String pattern : DATE_PATTERNS) {
            long value = stringToTimestamp(time, pattern);
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    public static Date formatTimeToDate(String time, String format) {
        long millis = stringToTimestamp(time, format);
        // A result of 0 means the text did not parse, so it becomes null rather than a Date at the
        // epoch.
        return millis == 0 ? null : new Date(millis);
    }

    /**
     * Any readable time (see timestampToLong) rewritten in format; unreadable text comes back as
     * it was.
     */
    public static String formatTime(String time, String format) {
        long millis = timestampToLong(time);
        if (millis == 0) {
            return time;
        }
        return timestampToString(millis, format);
    }

    public static String formatTime(String time, String fromFormat, String toFormat) {
        long millis = stringToTimestamp(time, fromFormat);
        if (millis == 0) {
            return time;
        }
        return timestampToString(millis, toFormat);
    }

    public static String setFormatData(String time, String format) {
        return formatTime(time, format);
    }

    public static String getNowTime(String format) {
        return timestampToString(System.currentTimeMillis(), format);
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getNowWeek() {
        return WEEK_DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * True when time1 is later than time2, both read with format.
     */
    public static boolean compareTime(String time1, String time2, String format) {
        long t1 = stringToTimestamp(time1, format);
        long t2 = stringToTimestamp(time2, format);
        // Unparsable text counts as 0, so it is earlier than any parsed time, and two unparsable
        // values give false.
        return t1 > t2;
    }

    /**
     * Whole calendar days from start to end (negative when end is earlier).
     */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Both ends are moved to midnight before subtracting, so only the dates matter: late one
        // evening to early the next morning counts as 1 day. The division truncates toward zero.
        return (int) ((startOfDay(end) - startOfDay(start)) / (24L * 3600 * 1000));
    }

    /**
     * "今天", "昨天", "前天" or "N天前" for a past date; a later date counts as today.
     */
    public static String getDaysBetween(Date date) {
        // Counts the days from date to now. A null date gives 0, so it reads as today.
        int days = daysBetween(date, new Date());
        if (days <= 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        }
        return days + "天前";
    }

    /**
     * Relative time for lists: under a minute "刚刚", under an hour "N分钟前", earlier today
     * "N小时前", otherwise the date in format.
     */
    public static String getRefrshTime(long millis, String format) {
        long diff = System.currentTimeMillis() - millis;
        // Relative wording applies only to a past moment on today's date; a future time or any
        // earlier day falls through to the formatted date. For example, 90 seconds ago gives
        // "1分钟前" and 125 minutes ago gives "2小时前".
        if (diff >= 0 && isSameDay(millis, System.currentTimeMillis())) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            } else if (diff < 3600 * 1000L) {
                return diff / (60 * 1000L) + "分钟前";
            }
            return diff / (3600 * 1000L) + "小时前";
        }
        return timestampToString(millis, format);
    }

    public static String getRefrshTime(long millis) {
        return getRefrshTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String getRefrshTime(String time, String format) {
        // Accepts the same digit and pattern forms as timestampToLong.
        long millis = timestampToLong(time);
        if (millis == 0) {
            return time;
        }
        return getRefrshTime(millis, format);
    }

    /**
     * time is read with fromFormat and shown relative, or in toFormat when older than today.
     */
    public static String getRefrshTime(String time, String fromFormat, String toFormat) {
        long millis = stringToTimestamp(time, fromFormat);
        if (millis == 0) {
            return time;
        }
        return getRefrshTime(millis, toFormat);
    }

    /**
     * List date: today "HH:mm", this year "MM-dd", otherwise "yyyy-MM-dd".
     */
    public static String standard_MixList(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Same-day is checked first, so the year test only ever sees other days.
        if (isSameDay(millis, now.getTimeInMillis())) {
            return timestampToString(millis, "HH:mm");
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return timestampToString(millis, "MM-dd");
        }
        return timestampToString(millis, "yyyy-MM-dd");
    }

    /**
     * Audio length in seconds as m'ss" (e.g. 75 gives 1'15"), or s" under a minute.
     */
    public static String getAudioTime(long seconds) {
        if (seconds < 60) {
            // 59 gives 59" and 60 gives 1'00". Minutes are not wrapped into hours, so 3700 gives
            // 61'40".
            return seconds + "\"";
        }
        return seconds / 60 + "'" + String.format(Locale.CHINA, "%02d", seconds % 60) + "\"";
    }

    /**
     * Milliseconds as HH:mm:ss, e.g. 3725000 gives 01:02:05.
     */
    public static String getTimeByLong(long millis) {
        long total = millis / 1000;
        // Hours are not capped at 24, so 90000000 ms gives 25:00:00. Any sub-second remainder is
        // dropped.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
    }

    private static boolean isSameDay(long t1, long t2) {
        // Compares midnights, so two moments match when they fall on the same calendar date in the
        // default time zone.
        return startOfDay(new Date(t1)) == startOfDay(new Date(t2));
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Clearing the hour, minute, second and millisecond leaves midnight of that date, which is
        // the common base for every day comparison here.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
