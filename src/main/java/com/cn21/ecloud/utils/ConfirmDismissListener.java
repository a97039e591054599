/*
 * Click handler for a confirm dialog button; its onNoMultiClick, reached through the
 * DebouncedClickListener base, only dismisses that dialog.
 */
package com.cn21.ecloud.utils;

import android.view.View;

import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

final class ConfirmDismissListener extends DebouncedClickListener {
    final ConfirmDialog dialog;

    ConfirmDismissListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
    }
}
