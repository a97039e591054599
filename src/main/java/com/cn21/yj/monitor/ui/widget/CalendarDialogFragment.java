package com.cn21.yj.monitor.ui.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.cn21.yj.cloud.ui.widget.calendar.model.CalendarDay;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks the day of the recordings to look at ("yyyyMMdd"): a date picker that starts on the given
 * day and goes no later than today. The days known to have recordings travel with it.
 */
public class CalendarDialogFragment extends DialogFragment {

    static final String ARG_DATE = "date";
    static final String ARG_DAYS = "days";

    public interface DateChangeListener {
        void onDateChange(String selectedDate);
    }

    private DateChangeListener listener;

    public static CalendarDialogFragment newInstance(String date, List<CalendarDay> recordedDays) {
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE, date);
        args.putSerializable(ARG_DAYS, recordedDays == null ? null : (Serializable) new ArrayList<>(recordedDays));
        fragment.setArguments(args);
        return fragment;
    }

    public void setDateChangeListener(DateChangeListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public List<CalendarDay> getRecordedDays() {
        Bundle args = getArguments();
        return args == null ? null : (List<CalendarDay>) args.getSerializable(ARG_DAYS);
    }

    static String format(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        String date = getArguments() != null ? getArguments().getString(ARG_DATE) : null;
        if (date != null) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(date));
            } catch (ParseException e) {
                // starts on today
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateChange(format(year, month, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }
}
