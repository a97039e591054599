/*
 * Dialog in the ec_dialog style whose window is resized whenever content is set: each
 * setContentView call makes it 20 narrower than AppConfig2.screenWidth and wraps its height. The
 * window attributes are read once in the constructor and written back after every content change.
 * dismiss and show only delegate to Dialog.
 */
package com.cn21.ecloud.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.AppConfig2;

public class CustomDialog extends Dialog {
    private WindowManager.LayoutParams lp;
    private Context context;
    private Window window;

    public CustomDialog(Context context) {
        super(context, R.style.ec_dialog);
        this.context = context;
        this.window = this.getWindow();
        this.lp = window.getAttributes();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.lp.width = (AppConfig2.screenWidth - 20);
        this.lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.window.setAttributes(this.lp);
    }

    @Override
    public void show() {
        super.show();
    }
}
