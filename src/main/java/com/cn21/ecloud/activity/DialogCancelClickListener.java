/*
 * A click listener, built with a MainPageActivity and a CustomDialog, that cancels that dialog
 * when the view is clicked.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;

class DialogCancelClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final MainPageActivity mainPageActivity;

    DialogCancelClickListener(MainPageActivity mainPageActivity, CustomDialog customDialog) {
        this.mainPageActivity = mainPageActivity;
        this.dialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
