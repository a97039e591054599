/*
 * On click, cancels the dialog. Then, if the main page fragment exists and tab 1 is selected, it
 * switches the fragment to tab 2.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.CustomDialog;

class DialogDismissResetClickListener implements View.OnClickListener {
    final CustomDialog dialog;
    final MainPageActivity mainPageActivity;

    DialogDismissResetClickListener(MainPageActivity mainPageActivity, CustomDialog customDialog) {
        this.mainPageActivity = mainPageActivity;
        this.dialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
        // The null check covers a click before the fragment is set. In that case, and for any
        // other selected tab, the tab stays as it is.
        if (this.mainPageActivity.fragment != null && this.mainPageActivity.fragment.getSelectedTabId() == 1) {
            this.mainPageActivity.fragment.selectTab(2);
        }
    }
}
