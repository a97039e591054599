package com.cn21.ecloud.ui.widget.timeline;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn21.ecloud.bean.SpecialDateBean;

import java.util.List;

/**
 * A time line of dates (its text and the date after it), one row each; tapping a row hands its
 * date to the listener.
 */
public class DateTreeDialog extends Dialog {

    private final Context context;
    private final LinearLayout rows;
    private OnItemSelectListener listener;

    public DateTreeDialog(Context context) {
        super(context);
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        setContentView(scroll);
    }

    public void setDates(List<SpecialDateBean> dates) {
        rows.removeAllViews();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (final SpecialDateBean bean : dates) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setTextColor(Color.BLACK);
            row.setText(bean.specialDateStr + (bean.specialDataPStr != null ? "  " + bean.specialDataPStr : ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(bean);
                    }
                }
            });
            rows.addView(row);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(SpecialDateBean bean);
    }
}
