/*
 * Cancels the trial family creation job started from the location screen when its loading dialog
 * is cancelled. SelectLocationClickListener builds this listener with the job that
 * createTrialFamily returned.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class CreateTrialCancelListener implements DialogInterface.OnCancelListener {
    final SelectLocationClickListener clickListener;
    final AsyncJob request;

    CreateTrialCancelListener(SelectLocationClickListener clickListener, AsyncJob request) {
        this.clickListener = clickListener;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
