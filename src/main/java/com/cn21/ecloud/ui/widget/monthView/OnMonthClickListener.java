package com.cn21.ecloud.ui.widget.monthView;

import java.util.Calendar;

/**
 * Told which month of a YearView was tapped.
 */
public interface OnMonthClickListener {
    void onMonthClick(YearView yearView, Calendar month);
}
