package com.cn21.yj.cloud.ui.widget.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;
import com.cn21.yj.cloud.ui.widget.calendar.util.CalendarUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The calendar offers the months up to the current day, marks days with recordings and lets no
 * day after the current one be picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarDelegateTest {

    @Test
    public void pagesRunOverAYearUpToTheCurrentMonthAcrossTheYearEnd() {
        CalendarDelegate delegate = new CalendarDelegate(RuntimeEnvironment.getApplication());
        delegate.setCurrentYear(2020);
        delegate.setCurrentMonth(2);
        delegate.setCurrentDay(10);

        assertEquals(12, delegate.monthCount);
        assertEquals(2019, delegate.getStartYear());
        assertEquals(3, delegate.getStartMonth());
        delegate.setCurrentPage(9);
        assertEquals(2019, delegate.getShownYear());
        assertEquals(12, delegate.getShownMonth());
        delegate.setCurrentPage(10);
        assertEquals(2020, delegate.getShownYear());
        assertEquals(1, delegate.getShownMonth());

        assertTrue(delegate.isSelectable(2020, 2, 10));
        assertFalse(delegate.isSelectable(2020, 2, 11));
        assertFalse(delegate.isSelectable(2020, 3, 1));
    }

    @Test
    public void daysWithRecordingsAreMarked() {
        CalendarDelegate delegate = new CalendarDelegate(RuntimeEnvironment.getApplication());
        delegate.setMarkedDays(Arrays.asList(new CalendarDay("20200105"), new CalendarDay(null)));

        assertTrue(delegate.isMarked(2020, 1, 5));
        assertFalse(delegate.isMarked(2020, 1, 6));
    }

    @Test
    public void monthGridsHaveTheRightShape() {
        // February 2020: 29 days from a Saturday fill five week rows; August 2020 (31 days, also
        // from a Saturday) needs six.
        assertEquals(29, CalendarUtils.getMonthDays(2020, 2));
        assertEquals(6, CalendarUtils.getFirstDayOfWeek(2020, 2));
        assertEquals(5, CalendarUtils.getWeekCount(2020, 2));
        assertEquals(6, CalendarUtils.getWeekCount(2020, 8));
        assertEquals("12:30:05", CalendarUtils.formatDate("2020-01-05 12:30:05"));
    }
}
