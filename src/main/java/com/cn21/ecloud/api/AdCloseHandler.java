/*
 * Click handler that dismisses the CustomDialog given to its constructor every time the view it is
 * attached to is clicked.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;

/**
 * 点击关闭对话框
 */
final class AdCloseHandler implements View.OnClickListener {

    final CustomDialog dialog;

    AdCloseHandler(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
