package com.cn21.ecloud.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cn21.ecloud.R;

/**
 * Tells the user a batch operation went over the number of files allowed at once; its button
 * closes it. type selects the message (1: too many files selected).
 */
public class OverLimitDialog extends Dialog {

    public OverLimitDialog(Context context, int type) {
        super(context, R.style.indicator_dialog);
        setContentView(R.layout.over_limit_dialog);
        TextView message = (TextView) findViewById(R.id.over_limit_message);
        message.setText(R.string.over_limit_message);
        findViewById(R.id.over_limit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Whether the back key or a touch outside closes it. */
    public void setCloseable(boolean closeable) {
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
    }
}
