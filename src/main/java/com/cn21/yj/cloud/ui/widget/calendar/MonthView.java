package com.cn21.yj.cloud.ui.widget.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;

/**
 * One month of the calendar pager: week rows of day cells starting on Sunday. The leading and
 * trailing cells show the neighbour months' days in grey; tapping one of them turns the page
 * (onPageArrowListener), tapping a day of this month that is not after the current day selects
 * it (onDateSelectedListener).
 */
public class MonthView extends LinearLayout {

    CalendarDelegate delegate;
    int year;
    int month;
    int monthDays;
    int firstDayOfWeek;
    int weekCount;
    boolean currentMonth;
    boolean showToday;
    CalendarDelegate.OnDateSelectedListener onDateSelectedListener;
    OnPageArrowListener onPageArrowListener;

    /** Told when a day of the next or the previous month is tapped; month is this view's month. */
    public interface OnPageArrowListener {
        void onNext(int month);

        void onPrevious(int month);
    }

    public MonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Lays out the cells from the fields set by the pager. */
    void build() {
        removeAllViews();
        int prevMonthDays = month == 1 ? CalendarUtils.getMonthDays(year - 1, 12)
                : CalendarUtils.getMonthDays(year, month - 1);
        for (int week = 0; week < weekCount; week++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int weekday = 0; weekday < 7; weekday++) {
                int index = week * 7 + weekday;
                final CalendarDate cell = new CalendarDate(getContext());
                int dayNumber = index - firstDayOfWeek + 1;
                if (dayNumber < 1) {
                    cell.otherMonth = true;
                    cell.day = prevMonthDays + dayNumber;
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onPageArrowListener != null) {
                                onPageArrowListener.onPrevious(month);
                            }
                        }
                    });
                } else if (dayNumber > monthDays) {
                    cell.otherMonth = true;
                    cell.day = dayNumber - monthDays;
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onPageArrowListener != null) {
                                onPageArrowListener.onNext(month);
                            }
                        }
                    });
                } else {
                    cell.year = year;
                    cell.month = month;
                    cell.day = dayNumber;
                    cell.today = showToday && delegate.isToday(year, month, dayNumber);
                    cell.marked = delegate.isMarked(year, month, dayNumber);
                    cell.selectable = delegate.isSelectable(year, month, dayNumber);
                    cell.selected = delegate.isSelected(year, month, dayNumber);
                    if (cell.selected) {
                        delegate.selectedDate = cell;
                    }
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!cell.selectable) {
                                return;
                            }
                            if (onDateSelectedListener != null) {
                                onDateSelectedListener.onDateSelected(cell, cell.year, cell.month, cell.day);
                            }
                            cell.selected = true;
                            cell.refresh();
                        }
                    });
                }
                cell.refresh();
                row.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }
}
