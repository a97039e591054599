/*
 * Resumes tasks for one network-change flag on a background thread, then clears the activity's
 * resumeTask reference once the job completes.
 */
package com.cn21.ecloud.activity;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;

class NetChangeResumeTask extends AsyncJob<Object, Object, Object> {
    final NetChangeDialogActivity activity;
    final int netChangeFlag;

    NetChangeResumeTask(NetChangeDialogActivity activity, int netChangeFlag) {
        this.activity = activity;
        // The flag is fixed when the task is built, so later changes to the activity's flag do not
        // affect this run.
        this.netChangeFlag = netChangeFlag;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        activity.resumeTasksByFlag(netChangeFlag);
        Logger2.d("NetChangeDialogActivity", "ayncResumeTaskAndFinish doInBackground");
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Clearing resumeTask on the main thread marks this job as finished for the activity.
        activity.resumeTask = null;
        Logger2.d("NetChangeDialogActivity", "ayncResumeTaskAndFinish onPostExecute");
    }
}
