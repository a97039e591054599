/*
 * Click handler for a custom dialog button; its onNoMultiClick, reached through the
 * DebouncedClickListener base, only dismisses the dialog.
 */
package com.cn21.ecloud.utils;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

final class DismissClickListener extends DebouncedClickListener {
    final CustomDialog dialog;

    DismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoMultiClick(View v) {
        dialog.dismiss();
    }
}
