/*
 * A ViewPager that shows one MonthView per month, counting monthCount pages from a
 * CalendarDelegate's start month. setUp must come first: it stores the delegate, installs the
 * adapter and moves to the page for the delegate's current year and month. Each page turns its
 * index into a year and month. A page's date callback clears the old selection, records the new
 * one on the delegate and forwards it, and its arrow callbacks move one page while staying in
 * range. Page changes update the delegate's current page and notify the month listener.
 */
package com.cn21.yj.cloud.ui.widget.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;

/**
 * 翻页Pager
 */

public class CalendarViewPager extends ViewPager {

    /**
     * Set only by setUp; the adapter and page callbacks read start month, month count and the
     * selected date from it.
     */
    CalendarDelegate controller;


    public CalendarViewPager(Context context) {
        super(context);
        // The page listener is added at construction, before any adapter exists.
        initPageListener();
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageListener();
    }

    /**
     * 切换月份
     */
    OnMonthChangeListener monthListener;

    /**
     * Records the newly picked date on the delegate: the CalendarDate object plus its year, month
     * and day.
     */
    private void setDate(CalendarDate prvDate, int preYear, int preMonth, int preDay) {
        controller.selectedDate = prvDate;
        controller.setSelectedYear(preYear);
        controller.setSelectedMonth(preMonth);
        controller.setSelectedDay(preDay);
    }

    /**
     * 日期选择监听器
     */
    CalendarDelegate.OnDateSelectedListener dayListener;
    /**
     * 翻页监听器
     */
    MonthView.OnPageArrowListener pageListener;

    private void initPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The delegate learns the new page first; the shown year and month are read from
                // it only afterwards.
                controller.setCurrentPage(position);
                if (monthListener != null) {
                    monthListener.onMonthChanged(controller.getShownYear(), controller.getShownMonth());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initAdapter() {
        setAdapter(new CalendarPagerAdapter());
        // The adapter is set before computing the position because computePosition returns -1
        // without one, and a negative result is skipped.
        int position = computePosition();
        if (position >= 0) {
            setCurrentItem(position);
        }
    }

    /**
     * Months from start to current, e.g. start 2019-11 and current 2020-03 give yearPosition 1 and
     * monthPosition -8, so it borrows a year: yearPosition 0, 15 - 11 = 4, position 4.
     */
    private int computePosition() {
        if (getAdapter() != null) {
            int baseCurYear = controller.getCurrentYear();
            int baseCurMonth = controller.getCurrentMonth();
            int baseYear = controller.getStartYear();
            int baseMonth = controller.getStartMonth();
            int yearPosition = baseCurYear - baseYear;
            int monthPosition = baseCurMonth - baseMonth;
            if (monthPosition < 0) {
                yearPosition -= 1;
                baseCurMonth += 12;
                monthPosition = baseCurMonth - baseMonth;
            }
            return yearPosition * 12 + monthPosition;
        }
        return -1;
    }

    /**
     * Unmarks the previously selected date and refreshes it; does nothing with no delegate or no
     * prior selection.
     */
    private void clearSelection() {
        if (controller != null) {
            CalendarDate prvDay = controller.selectedDate;
            if (prvDay != null) {
                prvDay.selected = false;
                prvDay.refresh();
            }
        }
    }

    void goToLast() {
        // Moves to the final page, index monthCount - 1.
        setCurrentItem(controller.monthCount - 1);
    }

    /**
     * CalendarViewPager的数据源
     */
    private class CalendarPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page object is the MonthView itself, so matching is plain view equality.
            return view.equals(obj);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Zero pages until a delegate is set.
            return controller != null ? controller.monthCount : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int baseYear = controller.getStartYear();
            int baseMonth = controller.getStartMonth();
            // Inverse of computePosition: with start 2019-11, page 4 gives (4 + 10) / 12 + 2019 =
            // 2020 and (4 + 10) % 12 + 1 = 3.
            int year = (position + baseMonth - 1) / 12 + baseYear;
            int month = (position + baseMonth - 1) % 12 + 1;
            MonthView monthView = new MonthView(getContext());
            monthView.delegate = controller;
            monthView.year = year;
            monthView.month = month;
            monthView.monthDays = CalendarUtils.getMonthDays(year, month);
            monthView.firstDayOfWeek = CalendarUtils.getFirstDayOfWeek(year, month);
            monthView.weekCount = CalendarUtils.getWeekCount(year, month);
            // When CalendarUtils reports the current month, the page sets both currentMonth and
            // showToday.
            if (CalendarUtils.isCurrentMonth(year, month)) {
                monthView.currentMonth = true;
                monthView.showToday = true;
            }
            monthView.onDateSelectedListener = new CalendarDelegate.OnDateSelectedListener() {
                @Override
                public void onDateSelected(CalendarDate prvDate, int preYear, int preMonth, int preDay) {
                    // The old selection is cleared before setDate overwrites selectedDate;
                    // otherwise the previous date would keep its selected flag.
                    clearSelection();
                    setDate(prvDate, preYear, preMonth, preDay);
                    if (dayListener != null) {
                        dayListener.onDateSelected(prvDate, preYear, preMonth, preDay);
                    }
                }
            };
            monthView.onPageArrowListener = new MonthView.OnPageArrowListener() {
                @Override
                public void onNext(int month) {
                    // 禁止滚动过多月份
                    if (getAdapter().getCount() - 1 != getCurrentItem()) {
                        setCurrentItem(getCurrentItem() + 1);
                        // pageListener hears only of moves that happened, so nothing fires on the
                        // last page.
                        if (pageListener != null) {
                            pageListener.onNext(month);
                        }
                    }
                }

                @Override
                public void onPrevious(int month) {
                    // 禁止滚动过少月份
                    if (getCurrentItem() != 0) {
                        setCurrentItem(getCurrentItem() - 1);
                        if (pageListener != null) {
                            pageListener.onPrevious(month);
                        }
                    }
                }

            };
            // build runs after every field is set, before the view is added and returned as the
            // page's key object.
            monthView.build();
            container.addView(monthView);
            return monthView;
        }

    }

    /**
     * Reports the shown year and month after each page change.
     */
    interface OnMonthChangeListener {
        void onMonthChanged(int year, int month);
    }

    /**
     * Calling this again installs a fresh adapter and returns to the current month's page.
     */
    void setUp(CalendarDelegate delegate) {
        controller = delegate;
        initAdapter();
    }
}
