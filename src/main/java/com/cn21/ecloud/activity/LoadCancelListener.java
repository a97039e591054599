/*
 * A dialog cancel listener that calls cancel() on the ManualImageLoadTask whose loading dialog it
 * is attached to.
 */
package com.cn21.ecloud.activity;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener {
    final ManualImageLoadTask task;

    LoadCancelListener(ManualImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.cancel();
    }
}
