package com.cn21.lib.imageselector.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirmation shown over the screen inside the container that the builder gets: a message and
 * a negative and a positive button.
 */
public class ConfirmDialog2 {
    private final ViewGroup container;
    private final View view;

    ConfirmDialog2(ViewGroup container, View view) {
        this.container = container;
        this.view = view;
    }

    public void show() {
        if (view.getParent() == null) {
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        container.removeView(view);
    }

    public static class ConfirmDialogBuilder {
        private final Context context;
        private final ViewGroup container;
        private String message;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public ConfirmDialogBuilder(Context context, ViewGroup container) {
            this.context = context;
            this.container = container;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public void setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
        }

        public void setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
        }

        public ConfirmDialog2 build() {
            FrameLayout shade = new FrameLayout(context);
            shade.setBackgroundColor(Color.parseColor("#80000000"));
            shade.setClickable(true);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            box.setPadding(48, 48, 48, 24);
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.BLACK);
            box.addView(text);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            buttons.addView(button(negativeText, Color.DKGRAY, negativeListener));
            buttons.addView(button(positiveText, Color.parseColor("#1E88E5"), positiveListener));
            box.addView(buttons);
            shade.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return new ConfirmDialog2(container, shade);
        }

        private TextView button(String label, int color, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(label);
            button.setTextColor(color);
            button.setPadding(32, 32, 32, 16);
            button.setOnClickListener(listener);
            return button;
        }
    }
}
