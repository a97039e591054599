package com.cn21.yj.cloud.ui.widget.calendar;

import android.content.Context;

import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;
import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * State shared by the calendar views: the current day (the last one that can be picked, today
 * unless set), the selected day, the month shown, the range of months the pager offers (from the
 * start month to the current month, a year unless setStartYear/Month narrow or widen it), the days
 * marked as having recordings, and the listeners of the screen.
 */
public class CalendarDelegate {
    private static final int DEFAULT_MONTHS = 12;

    private final Context context;

    /** The day cell last picked; the pager unmarks it when another day is picked. */
    CalendarDate selectedDate;
    /** Number of months the pager offers. */
    int monthCount;

    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private int startYear;
    private int startMonth;
    private boolean startSet;
    private int shownYear;
    private int shownMonth;
    private boolean loading;
    private final Set<String> markedDays = new HashSet<>();

    private OnDateSelectedListener onDateSelectedListener;
    private OnMonthSwitchListener onMonthSwitchListener;

    public interface OnDateSelectedListener {
        void onDateSelected(CalendarDate date, int year, int month, int day);
    }

    /** Told when the user moves to the next or the previous month. */
    public interface OnMonthSwitchListener {
        void onNextMonth(int year, int month);

        void onPreviousMonth(int year, int month);
    }

    public CalendarDelegate(Context context) {
        this.context = context;
        currentYear = selectedYear = shownYear = CalendarUtils.getYear(null);
        currentMonth = selectedMonth = shownMonth = CalendarUtils.getMonth(null);
        currentDay = selectedDay = CalendarUtils.getDay(null);
        updateRange();
    }

    private void updateRange() {
        if (!startSet) {
            int months = currentYear * 12 + currentMonth - 1 - (DEFAULT_MONTHS - 1);
            startYear = months / 12;
            startMonth = months % 12 + 1;
        }
        monthCount = Math.max(1, (currentYear - startYear) * 12 + currentMonth - startMonth + 1);
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public void setCurrentYear(int year) {
        currentYear = year;
        shownYear = year;
        updateRange();
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(int month) {
        currentMonth = month;
        shownMonth = month;
        updateRange();
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(int day) {
        currentDay = day;
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(int year) {
        selectedYear = year;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setSelectedMonth(int month) {
        selectedMonth = month;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setSelectedDay(int day) {
        selectedDay = day;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int year) {
        startYear = year;
        startSet = true;
        updateRange();
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int month) {
        startMonth = month;
        startSet = true;
        updateRange();
    }

    public int getShownYear() {
        return shownYear;
    }

    public void setShownYear(int year) {
        shownYear = year;
    }

    public int getShownMonth() {
        return shownMonth;
    }

    public void setShownMonth(int month) {
        shownMonth = month;
    }

    /** The pager moved to the page at position: that month is now shown. */
    public void setCurrentPage(int position) {
        int months = startYear * 12 + startMonth - 1 + position;
        shownYear = months / 12;
        shownMonth = months % 12 + 1;
    }

    public boolean isSelected(int year, int month, int day) {
        return year == selectedYear && month == selectedMonth && day == selectedDay;
    }

    public boolean isToday(int year, int month, int day) {
        return year == CalendarUtils.getYear(null) && month == CalendarUtils.getMonth(null)
                && day == CalendarUtils.getDay(null);
    }

    /** Days after the current day cannot be picked. */
    public boolean isSelectable(int year, int month, int day) {
        long value = year * 10000L + month * 100L + day;
        long last = currentYear * 10000L + currentMonth * 100L + currentDay;
        return value <= last;
    }

    /** The days with recordings; days of the list are drawn marked. */
    public void setMarkedDays(List<CalendarDay> days) {
        markedDays.clear();
        if (days != null) {
            for (CalendarDay day : days) {
                if (day != null && day.date != null) {
                    markedDays.add(day.date);
                }
            }
        }
    }

    public boolean isMarked(int year, int month, int day) {
        return markedDays.contains(String.format(Locale.CHINA, "%04d%02d%02d", year, month, day));
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public OnDateSelectedListener getOnDateSelectedListener() {
        return onDateSelectedListener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public OnMonthSwitchListener getOnMonthSwitchListener() {
        return onMonthSwitchListener;
    }

    public void setOnMonthSwitchListener(OnMonthSwitchListener listener) {
        onMonthSwitchListener = listener;
    }
}
