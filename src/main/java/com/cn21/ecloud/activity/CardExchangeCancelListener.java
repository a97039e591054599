/*
 * Cancels the running card exchange task when its loading dialog is cancelled.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class CardExchangeCancelListener implements DialogInterface.OnCancelListener {
    final CardExchangeTask task;

    CardExchangeCancelListener(CardExchangeTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
