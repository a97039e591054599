package com.cn21.ecloud.ui.widget.wheelpickview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Date;

/**
 * Dialog that asks for a date and time with a WheelTimePicker. On confirm it tells every listener
 * set: the time listeners get the whole moment, the date listener gets it too (its time of day
 * is what the wheels show). Cancel tells nobody.
 */
public class WheelPickerDialog extends AlertDialog {

    /** Told of the picked moment (date and time of day). */
    public interface OnTimeSelectedListener extends WheelTimePicker.OnTimeSelectedListener {
    }

    /** Told of the picked date. */
    public interface OnDatePickListener {
        void onDateSelected(Date selectedDate);
    }

    private final WheelTimePicker picker;
    private WheelTimePicker.OnTimeSelectedListener timeListener;
    private WheelTimePicker.OnTimeSelectedListener confirmListener;
    private OnDatePickListener dateListener;

    public WheelPickerDialog(Context context) {
        super(context);
        picker = new WheelTimePicker(context);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Date date = picker.getDate();
                if (confirmListener != null) {
                    confirmListener.onTimeSelected(date);
                }
                if (timeListener != null) {
                    timeListener.onTimeSelected(date);
                }
                if (dateListener != null) {
                    dateListener.onDateSelected(date);
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    public WheelTimePicker getPicker() {
        return picker;
    }

    public void setOnConfirmListener(WheelTimePicker.OnTimeSelectedListener listener) {
        this.confirmListener = listener;
    }

    public void setOnTimePickedListener(WheelTimePicker.OnTimeSelectedListener listener) {
        this.timeListener = listener;
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.dateListener = listener;
    }
}
