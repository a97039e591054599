package com.cn21.ecloud.ui.widget.monthView;

import android.view.View;

import java.util.Calendar;

/**
 * Makes and fills the day cells of a MonthView.
 */
public interface MonthViewAdapter {
    View createView(MonthView monthView, int cell);

    void bindView(MonthView monthView, View view, int day, boolean isCurrentMonth, Calendar month);
}
