/*
 * Finishes a timed-out switch on the background pool. On Lollipop and later, it reports -720002
 * with the stored elapsed time, clears the callback and unregisters the pending network request.
 * Below Lollipop, it only clears the callback without reporting.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.os.Build;

class TimeoutCleanupTask implements Runnable {

    final TimeoutTask timerTask;

    TimeoutCleanupTask(TimeoutTask timerTask){
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if(timerTask.owner.callback!=null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                timerTask.owner.callback.onSwitchFailed(-720002, "切换超时", timerTask.owner.elapsedTime);
            }
            timerTask.owner.callback =null;
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            timerTask.owner.releaseNetworkCallback();
        }
    }
}
