package com.cn21.yj.cloud.model;

import com.cn21.yj.app.base.BaseEntity;
import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;

import java.util.List;

/**
 * The days for which the cloud holds recordings of a camera (null when the answer has none).
 */
public class CalendarDaysRes extends BaseEntity {
    public List<CalendarDay> data;
}
