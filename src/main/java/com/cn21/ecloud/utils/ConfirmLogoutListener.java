/*
 * Dialog button handler that opens the feedback screen through CommonUtils.openFeedback with the
 * stored context and then dismisses the confirm dialog, in that order.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

final class ConfirmLogoutListener extends DebouncedClickListener {
    final ConfirmDialog dialog;
    final Context context;

    ConfirmLogoutListener(Context context, ConfirmDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback(context);
        dialog.dismiss();
    }
}
