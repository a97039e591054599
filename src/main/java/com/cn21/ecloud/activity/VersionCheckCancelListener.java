/*
 * Cancelling the version-check loading dialog calls cancel on the request that was handed to
 * onCheckStart. VersionCheckUpdateCallback registers this listener on its progress dialog.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

import com.cn21.common.util.RequestCallback;

class VersionCheckCancelListener implements DialogInterface.OnCancelListener {
    final VersionCheckUpdateCallback callback;
    final RequestCallback request;

    VersionCheckCancelListener(VersionCheckUpdateCallback versionCheckUpdateCallback, RequestCallback requestCallback) {
        this.callback = versionCheckUpdateCallback;
        this.request = requestCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.request.cancel();
    }
}
