package com.cn21.ecloud.ui.widget.monthView;

import android.view.View;

import java.util.Calendar;

/**
 * Makes and fills the month cells of a YearView.
 */
public interface YearViewAdapter {
    View createView(YearView yearView, int cell);

    void bindView(YearView yearView, View view, int month, Calendar year);
}
