/*
 * Counts a trial down, one unit per timer tick. While time remains, each run posts a status change
 * and decrements the owner's remainingTime; at zero or below, it stops the timer and the trial.
 */
package com.cn21.ecloud.service.cloudqos.worker;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.utils.CommonUtils;

class CountdownTask implements Runnable {

    final TrialVipStrategy mOwner;

    CountdownTask(TrialVipStrategy worker) {
        this.mOwner = worker;
    }

    @Override
    public void run() {
        if (mOwner.remainingTime <= 0) {
            mOwner.stopTimer();
            try {
                mOwner.stop(0L);
            } catch (Exception e) {
                CommonUtils.logException(e);
            }
        } else {
            QosInfo2.notifyStatusChanged();
            Logger2.log("QosNormalWorker", "count time --> %d", mOwner.remainingTime);
            mOwner.remainingTime--;
        }
    }
}
