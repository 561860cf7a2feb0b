/*
 * Formats, parses and shifts dates and Unix-second timestamps for display. Formatting and parsing
 * go through a fresh non-lenient SimpleDateFormat per call, and int second timestamps become
 * millisecond Dates before formatting.
 */
package cn.dorvebex.android.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期操作工具类
 */
public abstract class DateUtils {

    public static String formatDate(Date date, String formatString) {
        return createDateFormat(formatString).format(date);
    }

    /**
     * A new instance per call means no formatter is shared between threads. Non-lenient parsing
     * rejects out-of-range fields, such as day 30 in month 02, instead of rolling them over.
     */
    private static SimpleDateFormat createDateFormat(String formatString) {
        SimpleDateFormat ret = new SimpleDateFormat(formatString, Locale.CHINA);
        ret.setTimeZone(TimeZone.getDefault());
        ret.setLenient(false);
        return ret;
    }

    /**
     * Moves a "yyyy-MM-dd HH:mm:ss" time by whole 24-hour blocks: "-" subtracts and "+" adds.
     * Returns null when oldTime does not parse.
     */
    public static String shiftDate(String oldTime, int shiftDays, String shiftWay) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Date resultDate = null;
        try {
            startDate = format.parse(oldTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        if (shiftWay.equals("-")) {
            // The (long) cast keeps the product from overflowing int: 25 days is 2,160,000,000 ms,
            // above Integer.MAX_VALUE.
            resultDate = new Date(startDate.getTime() - (long) shiftDays * 24 * 60 * 60 * 1000);
        } else if (shiftWay.equals("+")) {
            resultDate = new Date(startDate.getTime() + (long) shiftDays * 24 * 60 * 60 * 1000);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(resultDate);
    }

    public static int currentTimestamp() {
        return Integer.parseInt(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
    }

    /**
     * 时间戳转date
     */
    public static Date timestampToDate(int timestamp) {
        Calendar cd = Calendar.getInstance();
        // 1000L makes the multiplication long, so timestamps above about 2,147,483 seconds do not
        // wrap.
        cd.setTimeInMillis(1000L * timestamp);
        return cd.getTime();
    }

    public static String formatTimestamp(int timestamp, String pattern) {
        // Zero is treated as no value and gives an empty string.
        if (timestamp == 0) return "";
        Date date = timestampToDate(timestamp);
        return formatDate(date, pattern);
    }

    public static String formatDayFromMillis(long millis) {
        Date date = new Date(millis);
        String pattern = "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);// 格式化
    }

    public static String formatLongDate(Long date, String pattern) {
        if (date == null) return "";
        return formatDate(new Date(date), pattern);
    }

    /**
     * Returns null instead of throwing when the text does not match pattern under non-lenient
     * rules.
     */
    public static Date parseDate(String dayStr, String pattern) {
        try {
            return createDateFormat(pattern).parse(dayStr);
        } catch (ParseException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Builds a countdown label from whole seconds left. Example: 133,200 s is 1 day with 46,800 s
     * over, so "1天13个小时". Exactly 86,400 s falls to the hour branch as "24个小时", and 3,600 s or
     * less, including past times, gives an empty string.
     */
    public static String formatRemainingTime(long endTime) {
        long duration = (endTime - System.currentTimeMillis()) / 1000;
        String timeStatusTip = "";
        if (duration > 86400) {
            long leftDays = duration / 86400;

            timeStatusTip = leftDays + "天";

            long leftHours = (duration - leftDays * 86400) / 3600;

            if (leftHours >= 1)
                timeStatusTip += leftHours + "个小时";


        } else if (duration > 3600) {
            long leftHours = duration / 3600;
            timeStatusTip = leftHours + "个小时";
        }
        return timeStatusTip;
    }
}
