/*
 * Pauses active tasks off the main thread when the network changes, and then opens
 * NetChangeDialogActivity so the user can decide. doInBackground returns the flag from
 * pauseActiveTasks. onPostExecute hands that flag to showNetChangeDialog, which launches the
 * dialog activity with the NetChangeOpFlag extra.
 */
package com.cn21.ecloud.activity;

import android.content.Context;
import android.content.Intent;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;

final class NetChangePauseTask extends AsyncJob{
    /** 上下文对象 */
    final Context context;

    NetChangePauseTask(Context context) {
        this.context = context;
    }

    protected void showNetChangeDialog(Integer netChangeFlag) {
        super.onPostExecute(netChangeFlag);
        // A null or 0 flag means no dialog is opened; for example, flag 3 launches the activity
        // with NetChangeOpFlag set to 3.
        if (netChangeFlag != null && netChangeFlag.intValue() != 0) {
            Intent receiverIntent = new Intent(this.context, NetChangeDialogActivity.class);
            receiverIntent.putExtra("NetChangeOpFlag", netChangeFlag.intValue());
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
            receiverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(receiverIntent);
            Logger2.i("NetChangeDialogActivity", "pauseTaskAndStartActivity startActivity");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.queryNetChangeFlag(params);
    }

    protected Integer queryNetChangeFlag(Object[] params) {
        int netChangeFlag = NetChangeDialogActivity.pauseActiveTasks();
        Logger2.d("NetChangeDialogActivity", "pauseTaskAndStartActivity doInBackground netChangeFlag = " + netChangeFlag);
        return netChangeFlag;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the boxed int from queryNetChangeFlag.
        this.showNetChangeDialog((Integer)result);
    }
}
