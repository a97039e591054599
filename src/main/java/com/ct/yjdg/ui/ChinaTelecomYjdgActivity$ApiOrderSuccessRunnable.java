/*
 * Runs after a successful API order: it clears the activity's SMS-dialog flag, reached through the
 * confirm listener, and then opens tips dialog type 7 to report success.
 */
package com.ct.yjdg.ui;

class ChinaTelecomYjdgActivity$ApiOrderSuccessRunnable implements Runnable {
    final ChinaTelecomYjdgActivity$TipsConfirmClickListener parent;

    ChinaTelecomYjdgActivity$ApiOrderSuccessRunnable(final ChinaTelecomYjdgActivity$TipsConfirmClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.activity.SmsDialogShowingFlag = false;
        this.parent.activity.creatTipsDialog(7, "一键订购", "订购操作成功");
    }
}
