package com.cn21.yj.app.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain views the dialogs of this package are made of.
 */
final class DialogViews {

    static final int TITLE_COLOR = Color.rgb(0x33, 0x33, 0x33);
    static final int TEXT_COLOR = Color.rgb(0x66, 0x66, 0x66);
    static final int ACCENT_COLOR = Color.rgb(0x1E, 0x88, 0xE5);

    private DialogViews() {
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = dp(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    static TextView text(Context context, float sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 6);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    static Button button(Context context, int color) {
        Button button = new Button(context);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    static void setOrHide(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(text == null || text.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
