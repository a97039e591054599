package com.cn21.ecloud.ui.widget.monthView;

import java.util.Calendar;

/**
 * Told which day of a MonthView was tapped.
 */
public interface OnDayClickListener {
    void onDayClick(MonthView monthView, Calendar date);
}
