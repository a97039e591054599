package com.cn21.ecloud.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cn21.ecloud.R;

/**
 * A guide for Huawei phones (how to keep the app running in the background), closed by its
 * button.
 */
public class HuaweiGuideDialog extends Dialog {

    public HuaweiGuideDialog(Activity activity) {
        super(activity, R.style.indicator_dialog);
        setContentView(R.layout.huawei_guide_dialog);
        findViewById(R.id.huawei_guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
