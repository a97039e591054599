package com.cn21.yj.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain rows the lists of this package show.
 */
final class ItemViews {

    static final int TEXT_COLOR = Color.rgb(0x33, 0x33, 0x33);
    static final int HINT_COLOR = Color.rgb(0x99, 0x99, 0x99);

    private ItemViews() {
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static LinearLayout row(Context context, int orientation) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        int pad = dp(context, 12);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    static TextView text(Context context, float sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    static TextView action(Context context, String text) {
        TextView view = text(context, 13, TEXT_COLOR);
        view.setText(text);
        int pad = dp(context, 8);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
