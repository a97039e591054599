package com.cn21.yj.app.base.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request runs; it cannot be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        int pad = DialogViews.dp(context, 24);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        setContentView(root);
        setCancelable(false);
    }
}
