package com.cn21.ecloud.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture by its address, with its name under it and a close button.
 */
public class PreviewDialog extends Dialog {

    private final Activity activity;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView closeView;

    public PreviewDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Color.WHITE);
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        closeView = new TextView(activity);
        closeView.setText("关闭");
        closeView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        closeView.setPadding(padding, padding, padding, padding);
        layout.addView(closeView);
        setContentView(layout);
    }

    public void setPreview(String imageUrl, String title, View.OnClickListener onClose) {
        titleView.setText(title);
        closeView.setOnClickListener(onClose);
        Glide.with(activity).load(imageUrl).into(imageView);
    }
}
