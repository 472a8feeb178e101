/*
 * Formats millisecond times as text and parses text back, using the default time zone and the
 * Chinese locale. parseTime tries the full date-time pattern first and then the date-only pattern.
 */
package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * Dot-separated date pattern, public so callers can pass it to getData or formatTime.
     */
    public static final String FORMAT_DATA_PAINT = "yyyy.MM.dd";
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getData() {
        return getData(System.currentTimeMillis(), FORMAT_DATE);
    }

    public static String getData(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        // A fresh SimpleDateFormat is made on each call, so callers on different threads never
        // share one formatter.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Milliseconds of a yyyy-MM-dd HH:mm:ss or yyyy-MM-dd text; 0 when it is empty or does not parse.
     */
    public static long parseTime(String time) {
        long millis = parseTime(time, FORMAT_DATE_TIME);
        // A date-only text fails the full pattern and returns 0, so the second attempt reads it as
        // midnight of that day.
        return millis != 0 ? millis : parseTime(time, FORMAT_DATE);
    }

    public static long parseTime(String time, String pattern) {
        if (time == null || time.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        // Two times fall on the same day when their year and day of year match, both taken in the
        // default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
