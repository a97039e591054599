/*
 * Continue button for the network-change dialog: it requests a resume of the tasks named by
 * netChangeOpFlag, then closes the dialog and finishes the activity.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.base.util.common.Logger2;

class NetChangeContinueClickListener implements View.OnClickListener {

    final NetChangeDialogActivity activity;

    NetChangeContinueClickListener(NetChangeDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is read and the resume requested while the activity is still open, before
        // finish runs.
        activity.resumeTasksAsync(activity.netChangeOpFlag);
        Logger2.d("NetChangeDialogActivity", "showNetChangeDialog onClick continue");
        activity.netChangeDialog.dismiss();
        activity.finish();
    }
}
