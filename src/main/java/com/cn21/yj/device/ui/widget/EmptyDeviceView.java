package com.cn21.yj.device.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown instead of the device list when the user has no device: a line of text and a button to
 * add one.
 */
public class EmptyDeviceView extends LinearLayout {

    private final Button addButton;

    public EmptyDeviceView(Context context) {
        this(context, null);
    }

    public EmptyDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("暂无设备");
        text.setGravity(Gravity.CENTER);
        addButton = new Button(context);
        addButton.setText("添加设备");
        addView(text);
        addView(addButton);
    }

    public void setAddDeviceClickListener(OnClickListener listener) {
        addButton.setOnClickListener(listener);
    }
}
