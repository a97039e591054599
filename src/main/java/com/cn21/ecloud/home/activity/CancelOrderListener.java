/*
 * Cancels the pending AsyncJob whenever the dialog this listener is attached to is cancelled
 * rather than dismissed.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class CancelOrderListener implements DialogInterface.OnCancelListener {
    final AsyncJob request;
    final OrderEnjoyPackActivity activity;

    CancelOrderListener(OrderEnjoyPackActivity activity, AsyncJob request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.request.cancel();
    }
}
