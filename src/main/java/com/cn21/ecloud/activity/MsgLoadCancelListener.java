/*
 * A dialog cancel listener that calls cancel() on the MsgLoadTask whose progress dialog it is
 * registered on.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class MsgLoadCancelListener implements DialogInterface.OnCancelListener {
    final MsgLoadTask task;

    MsgLoadCancelListener(MsgLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
