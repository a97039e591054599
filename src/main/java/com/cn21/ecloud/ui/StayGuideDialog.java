/*
 * Guide dialog with two buttons: OK closes it and opens the system settings screen, and the other
 * just dismisses it. setCancelable(false) blocks the back key and outside touches, leaving the
 * buttons to close it. show skips display for a finishing activity and sizes the window before
 * showing it.
 */
package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cn21.ecloud.R;

public class StayGuideDialog extends Dialog {
    private TextView okButton;

    private TextView cancelButton;

    /**
     * Package-private so the settings click listener can start the settings activity from it.
     */
    Context mContext;

    public StayGuideDialog(Context context) {
        super(context, R.style.indicator_dialog);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.app_stay_guide_layout, null);

        okButton= (TextView) view.findViewById(R.id.ok_btn);
        cancelButton = (TextView) view.findViewById(R.id.cancel_btn);

        okButton.setOnClickListener(new GoSettingsClickListener(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));

        setContentView(view);
        // Blocks back-key and outside-touch cancel for this dialog.
        setCancelable(false);
    }

    @Override
    public void show() {
        if (mContext instanceof Activity) { // 判断是否被销毁
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) return;
        }
        Window dialogWindow = getWindow();
        ViewGroup.LayoutParams attributes = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // On a 1080 px screen the width is 6 * 1080 / 7 = 925 px.
        attributes.width = 6 * d.widthPixels / 7;// 设置宽度为屏幕宽度的6/7
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        // Here the window is sized before super.show, while the other dialogs in this package size
        // it after showing.
        super.show();
    }
}
