/*
 * Sends one heartbeat for a QoS worker on the dispatcher's timer. A server error ends further
 * beats; every error is logged to file.
 */
package com.cn21.ecloud.service.cloudqos.worker;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

class HeartBeatTask implements Runnable {

    final QosInfo2 worker;

    final QosStrategyDispatcher executor;

    HeartBeatTask(QosStrategyDispatcher dispatcher, QosInfo2 qosWorker) {
        this.executor = dispatcher;
        this.worker = qosWorker;
    }

    @Override
    public void run() {
        // Catching everything keeps the fixed-rate schedule alive, because an exception escaping
        // run would suppress all later beats; only server errors cancel it below.
        try {
            worker.heartBeat();
        } catch (Exception e) {
            if (e instanceof ECloudResponseException) {
                int reason = ((ECloudResponseException) e).getReason();
                executor.cancelHeartBeat();
                // the server reports the qos as already stopped
                if (reason == 99
                        || reason == 100) {
                    Logger2.w("WorkerExecutor", "receive qos stopped msg");
                    executor.cancelHeartBeat();
                }
                Logger2.write2File("qos heart beat", ((ECloudResponseException) e).getMessage());
            } else {
                Logger2.write2File("qos heart beat", e.getLocalizedMessage());
            }
            e.printStackTrace();
        }
    }
}
