/*
 * Cancels the asynchronous job it was built with when the dialog it is set on is cancelled. This
 * ties the job's lifetime to a loading dialog that the user can dismiss.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class CreateFamilyCancelListener implements DialogInterface.OnCancelListener {

    final SelectLocationActivity selectLocationActivity;
    final AsyncJob request;

    CreateFamilyCancelListener(SelectLocationActivity selectLocationActivity, AsyncJob request) {
        this.selectLocationActivity = selectLocationActivity;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
