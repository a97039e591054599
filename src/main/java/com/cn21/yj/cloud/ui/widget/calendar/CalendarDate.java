package com.cn21.yj.cloud.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One day cell of a month grid. It shows the day number and draws itself from its state: the
 * selected day on a blue ground, a day with recordings (marked) in blue, today in bold, days of
 * the neighbour months and days after today in grey.
 */
public class CalendarDate extends TextView {
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");
    private static final int COLOR_MARKED = Color.parseColor("#2B8CF6");
    private static final int COLOR_SELECTED_BG = Color.parseColor("#2B8CF6");

    public int year;
    public int month;
    public int day;
    public boolean selected;
    public boolean marked;
    public boolean today;
    /** A day of the previous or next month shown to fill the grid. */
    public boolean otherMonth;
    /** false for days after today, which cannot be picked. */
    public boolean selectable = true;

    public CalendarDate(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    /** Redraws the cell after its state changed. */
    public void refresh() {
        setText(String.valueOf(day));
        setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        if (selected && !otherMonth) {
            setBackgroundColor(COLOR_SELECTED_BG);
            setTextColor(Color.WHITE);
            return;
        }
        setBackgroundColor(Color.TRANSPARENT);
        if (otherMonth || !selectable) {
            setTextColor(COLOR_DISABLED);
        } else if (marked) {
            setTextColor(COLOR_MARKED);
        } else {
            setTextColor(COLOR_NORMAL);
        }
    }
}
