/*
 * Cancels the trial-family creation job when the loading dialog is cancelled. The parent click
 * listener is kept in a field, but the cancel path does not use it.
 */
package com.cn21.ecloud.home.activity;

import android.content.DialogInterface;

import com.cn21.common.util.AsyncJob;

class CreateTrialFamilyCancelListener implements DialogInterface.OnCancelListener
{
    final CreateTrialFamilyClickListener parent;
    final AsyncJob request;

    CreateTrialFamilyCancelListener(CreateTrialFamilyClickListener parent, AsyncJob request)
    {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onCancel( DialogInterface dialog )
    {
        this.request.cancel();
    }
}
