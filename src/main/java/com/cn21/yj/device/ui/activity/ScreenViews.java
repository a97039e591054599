package com.cn21.yj.device.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header (back mark and title) and the plain column the screens written in code use.
 */
final class ScreenViews {

    private ScreenViews() {
    }

    /**
     * A white column with a header whose back mark finishes the activity.
     */
    static LinearLayout column(final Activity activity, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(activity);
        back.setText("返回");
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        header.addView(back);
        header.addView(titleView);
        root.addView(header);
        return root;
    }
}
