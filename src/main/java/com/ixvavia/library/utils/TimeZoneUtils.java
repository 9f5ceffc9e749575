/*
 * Converts between "yyyy-MM-dd HH:mm:ss" text and epoch milliseconds, reading the text either in
 * the device's time zone or in GMT. It also formats a count of seconds as day/hour/minute text. A
 * new SimpleDateFormat is built on every call, so no formatter is shared between threads.
 */
package com.ixvavia.library.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 服务器时间字符串（yyyy-MM-dd HH:mm:ss）与毫秒之间的转换；解析失败返回 0
 */
public class TimeZoneUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 本地时间字符串转毫秒（推送的 StartTime）
     */
    public static long Date2ms(String date) {
        return parse(date, TimeZone.getDefault());
    }

    /**
     * GMT（UTC）时间字符串转毫秒（车辆的 endTime）
     */
    public static long GMT2Date(String date) {
        // Reads the same text as GMT: "1970-01-01 00:00:00" gives 0 here, while Date2ms shifts it
        // by the device's offset.
        return parse(date, TimeZone.getTimeZone("GMT"));
    }

    public static String getDateTimeFromMillisecond(long millisecond) {
        // Formats in the device's default time zone, matching how Date2ms parses.
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millisecond));
    }

    /**
     * 时长（秒）转文字，如 "1天2小时"
     */
    public static String getSpaceTime(long second) {
        // Drops anything under a minute. For 93784 seconds: 1 day, 7384 left, 2 hours, 184 left, 3
        // minutes, giving "1天2小时3分钟"; the last 4 seconds are lost.
        long day = second / 86400;
        long hour = second % 86400 / 3600;
        long minute = second % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) sb.append(day).append("天");
        if (hour > 0) sb.append(hour).append("小时");
        // Minutes are written when they are non-zero or when nothing else was written. So 59
        // seconds gives "0分钟", while 7200 gives only "2小时".
        if (minute > 0 || sb.length() == 0) sb.append(minute).append("分钟");
        return sb.toString();
    }

    private static long parse(String date, TimeZone zone) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
            format.setTimeZone(zone);
            return format.parse(date).getTime();
        } catch (Exception e) {
            // A null or unparseable string returns 0 instead of throwing.
            return 0;
        }
    }
}
