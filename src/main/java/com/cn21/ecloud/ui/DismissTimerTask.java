/*
 * Task scheduled by ResultDialog.show that cancels the dialog and then cancels itself as a
 * TimerTask.
 */
package com.cn21.ecloud.ui;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {


    final ResultDialog dialog;

    DismissTimerTask(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.cancel();
        cancel();
    }
}
