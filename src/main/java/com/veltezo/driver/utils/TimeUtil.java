package com.veltezo.driver.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Tools for time api.
 */
public class TimeUtil {

    static String TAG = "TimeUtil";

    public final static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
    private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final static SimpleDateFormat dateTimeUsFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    public static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Get current system date and time.
     *
     * @return
     */
    public static String getCurrentDateTime() {
        Date currentDate = new Date(System.currentTimeMillis());
        return dateTimeFormat.format(currentDate);
    }

    /**
     * format date
     * @param date
     * @return
     */
    public static String formatTime(Date date) {
        if (date == null) {
            date = new Date();
        }

        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Format date.
     *
     * @param date   date will print;
     * @param format format style.
     * @return date in default formatter.
     */
    public static String formatDate(Date date, String format) {
        if (date == null) {
            return "";
        } else {
            dateTimeUsFormat.applyPattern(format);
            return dateTimeUsFormat.format(date);
        }
    }

    /**
     * Parse date string to Date.
     *
     * @param time   date string.
     * @param format date format.
     * @return date object.
     */
    public static Date parseDate(String time, String format) {
        if (StringUtil.isBlank(time) || StringUtil.isBlank(format)) {
            return null;
        }
        Date date = null;
        dateTimeUsFormat.applyPattern(format);

        try {
            date = dateTimeUsFormat.parse(time);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * convert time format
     * @param time
     * @param inputTimeFormat
     * @param outputTimeFormat
     * @return
     */
    public static String convertDateFormat(String time, SimpleDateFormat inputTimeFormat, SimpleDateFormat outputTimeFormat) {
        String outputTime = "";
        try {
            Date inputTimeDate = inputTimeFormat.parse(time);
            outputTime = outputTimeFormat.format(inputTimeDate);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
        return outputTime;
    }

    /**
     * Get milliseconds from current time to tomorrow
     * @return Millisecond interval
     */
    public static long getMillisToTomorrow() {
        Date currentDate = new Date(System.currentTimeMillis());

        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.setTime(currentDate);
        tomorrowCalendar.add(Calendar.DAY_OF_MONTH, 1);
        tomorrowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        tomorrowCalendar.set(Calendar.MINUTE, 0);
        tomorrowCalendar.set(Calendar.SECOND, 0);
        tomorrowCalendar.set(Calendar.MILLISECOND, 0);

        return tomorrowCalendar.getTime().getTime() - currentDate.getTime();
    }
}
