/*
 * Cancel-button handler for tips dialogs. It closes the activity's dialog if it is showing,
 * finishes the activity when it was created for dialog type 1 or 6, and clears
 * SmsDialogShowingFlag on every click.
 */
package com.ct.yjdg.ui;

import android.view.View;

class ChinaTelecomYjdgActivity$TipsCancelClickListener implements View.OnClickListener {
    final ChinaTelecomYjdgActivity activity;
    private final int whichOperation;

    ChinaTelecomYjdgActivity$TipsCancelClickListener(ChinaTelecomYjdgActivity activity, int i) {
        this.activity = activity;
        this.whichOperation = i;
    }

    public void onClick(View v) {
        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
        }
        if (this.whichOperation == 1 || this.whichOperation == 6) {
            this.activity.finish();
        }
        this.activity.SmsDialogShowingFlag = false;
    }
}
