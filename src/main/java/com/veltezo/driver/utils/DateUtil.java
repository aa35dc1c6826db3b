/*
 * Formats yyyy-MM-dd date strings for trip lists relative to the current date: a relative label, a
 * subtitle, or a localized weekday name. Both label methods measure the calendar-day gap with
 * daysBetween, which compares midnights in the default time zone, and choose their text from that
 * gap.
 */
package com.veltezo.driver.utils;

import android.content.Context;

import com.veltezo.driver.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtil {
    /**
     * 获取相对时间【今天、昨天、明天】，其余日期返回 MM-dd
     * @param context
     * @param dateStr
     * @return
     */
    public static String getRelativeDate(Context context, String dateStr) {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.parseDate(dateStr, "yyyy-MM-dd"));
        String result = "";
        // A gap of -1, 0 or 1 picks the yesterday, today or tomorrow string. Anything else, such
        // as a date three days ahead, falls back to its MM-dd form.
        switch (daysBetween(nowCalendar, calendar)) {
            case -1:
                result = context.getResources().getString(R.string.Yesterday_tour);
                break;
            case 0:
                result = context.getResources().getString(R.string.Today_tour);
                break;
            case 1:
                result = context.getResources().getString(R.string.Tomorrow_tour);
                break;
            default:
                result = TimeUtil.formatDate(TimeUtil.parseDate(dateStr, "yyyy-MM-dd"), "MM-dd");
                break;
        }
        return result;
    }

    /**
     * 获取行程列表副标题【11-11、今天、周三】。
     * @param context
     * @param dateStr
     * @return
     */
    public static String getOrderSubTitle(Context context, String dateStr) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtil.parseDate(dateStr, "yyyy-MM-dd");
        calendar.setTime(date);
        String timeStr = TimeUtil.formatDate(date, "MM-dd");
        String result = "";
        // Dates within one day of today use order_list_sub_title with both the MM-dd text and the
        // weekday. Other dates use order_list_sub_title2, which receives only the weekday.
        switch (daysBetween(currentCalendar, calendar)) {
            case -1:
            case 0:
            case 1:
                result = context.getResources().getString(R.string.order_list_sub_title, timeStr, getWeekday(context, dateStr));
                break;
            default:
                result = context.getResources().getString(R.string.order_list_sub_title2, getWeekday(context, dateStr));
                break;
        }
        return result;
    }

    /**
     * 两个日期相差的自然日数（可跨年），to 晚于 from 时为正
     */
    private static int daysBetween(Calendar from, Calendar to) {
        // Clones are truncated, so the callers' calendars are not modified.
        Calendar start = (Calendar) from.clone();
        Calendar end = (Calendar) to.clone();
        // Zeroing the time fields makes the result count calendar days: 23:30 today to 00:30
        // tomorrow is one hour apart, yet it gives 1.
        for (Calendar day : new Calendar[]{start, end}) {
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
        }
        // 夏令时的日子不足或多于24小时，取整到最近的整天
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    /**
     * 获取星期
     * @param context
     * @param dateStr
     * @return
     */
    public static String getWeekday(Context context, String dateStr) {
        String[] weekDays = {  context.getResources().getString(R.string.Sunday),
                context.getResources().getString(R.string.Monday),
                context.getResources().getString(R.string.Tuesday),
                context.getResources().getString(R.string.Wednesday),
                context.getResources().getString(R.string.Thursday),
                context.getResources().getString(R.string.Friday),
                context.getResources().getString(R.string.Saturday)
        };
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtil.parseDate(dateStr, "yyyy-MM-dd"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives indexes 0
        // to 6, matching the array that starts with Sunday.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }
}
