package com.quick.core.util.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Formats milliseconds since the epoch; a null or empty format means DEFAULT_FORMAT. */
    public static String timeStamp2Date(long millis, String format) {
        if (TextUtils.isEmpty(format)) format = DEFAULT_FORMAT;
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day of a date text such as "2018-10-13 08:00:00" ("2018-10-13"); text that does not
     * start with a date is returned as it is.
     */
    public static String timeToDate(String time) {
        if (TextUtils.isEmpty(time)) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            return format.format(format.parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
