package com.cn21.ecloud.ui.widget.wheelpickview;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and a time of day: a spinner date picker above a 24-hour time picker, starting at
 * the current time. getDate() gives the picked moment in the default time zone, seconds zero.
 */
public class WheelTimePicker extends LinearLayout {

    /** Told of the picked moment when the user confirms it. */
    public interface OnTimeSelectedListener {
        void onTimeSelected(Date date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;

    public WheelTimePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(timePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows or hides the time-of-day wheels; hidden, the picked moment is at 00:00. */
    public void setTimeVisible(boolean visible) {
        timePicker.setVisibility(visible ? VISIBLE : GONE);
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean withTime = timePicker.getVisibility() == VISIBLE;
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                withTime ? timePicker.getCurrentHour() : 0, withTime ? timePicker.getCurrentMinute() : 0, 0);
        return c.getTime();
    }
}
