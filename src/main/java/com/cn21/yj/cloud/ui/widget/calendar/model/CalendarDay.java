package com.cn21.yj.cloud.ui.widget.calendar.model;

import java.io.Serializable;

/**
 * A day for which the camera service holds recordings, as the calendar marks it; date is
 * yyyyMMdd.
 */
public class CalendarDay implements Serializable {
    public String date;

    public CalendarDay() {
    }

    public CalendarDay(String date) {
        this.date = date;
    }
}
