/*
 * Runs on the main thread 2.5 s after a switch starts. If the switcher is not yet connected, it
 * stores the elapsed time and, on Lollipop and later, hands cleanup to the background pool through
 * TimeoutCleanupTask.
 */
package cn.com.chinatelecom.account.lib.manage;

import android.os.Build;

class TimeoutTask implements  Runnable{

    final  NetworkSwitcher owner;

    TimeoutTask(NetworkSwitcher owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.connected != true){
            //2.5s 超时后仍未切换成功
            long currentTime = System.currentTimeMillis();
            // This value, about 2500 ms after switchNetwork, is what TimeoutCleanupTask reports in
            // its timeout failure.
            owner.elapsedTime = currentTime - owner.startTime;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
               BackgroundTaskRunner.execute(new TimeoutCleanupTask(this));
            }
        }
    }
}
