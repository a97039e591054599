/*
 * Lets cancelling the contact share's loading dialog cancel the task that owns it.
 */
package com.cn21.ecloud.api;

import android.content.DialogInterface;

class ContactShareCancelListener implements DialogInterface.OnCancelListener {

    final ContactShareTask task;

    ContactShareCancelListener(ContactShareTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }

}
