/*
 * Produces compact yyyyMMdd strings for today and for one month back, and reformats such strings
 * with dashes, all in the device's default time zone.
 */
package com.evvirio.stock.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    /**
     * 获取当前日期（yyyyMMdd）
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.format(new Date());
    }

    /**
     * yyyyMMdd格式的日期字符串-->yyyy-MM-dd格式
     */
    public static String convertDateFormat(String str) {
        String dateStr = str;
        DateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        Date date;
        try {
            // Parsing is lenient by default, so an out-of-range month rolls into the next year
            // instead of failing. Input that cannot be parsed is returned unchanged.
            date = fmt.parse(dateStr);
            fmt = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = fmt.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * 上一个月的时间
     */
    public static String getLastMonthDate() {
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        // A day that does not exist in the earlier month is clamped, so the 31st becomes the 30th
        // when the previous month has 30 days.
        calendar.add(Calendar.MONTH, -1);
        return df.format(calendar.getTime());
    }

}
