/*
 * Lets cancelling the loading dialog cancel the link-creation task it belongs to.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class CreateShareLinkCancelListener implements DialogInterface.OnCancelListener {
    final CreateShareLinkTask task;

    CreateShareLinkCancelListener(CreateShareLinkTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }

}
