/*
 * Lets cancelling the progress dialog of a play-URL fetch abort that fetch's platform service
 * request.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class FetchCancelListener implements DialogInterface.OnCancelListener {

    final FileUrlFetchTask task;

    FetchCancelListener(FileUrlFetchTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
