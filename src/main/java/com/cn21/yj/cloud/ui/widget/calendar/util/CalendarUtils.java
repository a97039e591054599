package com.cn21.yj.cloud.ui.widget.calendar.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date arithmetic of the calendar widget. Months are 1-based (1 = January) and weekdays 0-based
 * from Sunday; a null date means today.
 */
public class CalendarUtils {

    /** Days in the month, leap years included. */
    public static int getMonthDays(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day: 0 Sunday .. 6 Saturday. */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Number of week rows the month takes in a grid starting on Sunday. */
    public static int getWeekCount(int year, int month) {
        int cells = getFirstDayOfWeek(year, month) + getMonthDays(year, month);
        return (cells + 6) / 7;
    }

    public static boolean isCurrentMonth(int year, int month) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == month;
    }

    /** yyyy-MM-dd of the date (today for null). */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date == null ? new Date() : date);
    }

    /** yyyy-MM-dd of the time in milliseconds. */
    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    /**
     * The time of day of a date text: "yyyy-MM-dd HH:mm:ss" gives its HH:mm:ss part, a text
     * that is only a time stays as it is; null gives "".
     */
    public static String formatDate(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        String text = dateTime.trim();
        int space = text.lastIndexOf(' ');
        return space >= 0 ? text.substring(space + 1) : text;
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    private static int field(Date date, int field) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        return cal.get(field);
    }
}
