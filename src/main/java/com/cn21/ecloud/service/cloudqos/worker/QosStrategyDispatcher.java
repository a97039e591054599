/*
 * Runs QoS start and stop work off the caller's thread, and keeps a heartbeat going while a worker
 * is started. Start and stop jobs share one single-thread executor, so they run one at a time in
 * submission order. A start with a non-null result schedules a heartbeat every minute on its own
 * timer; a normal stop, or a server error in a beat, shuts that timer down. Each entry point
 * checks the worker's state first: start only from idle or stopped, and stop or heartbeat only
 * when started.
 */
package com.cn21.ecloud.service.cloudqos.worker;

import com.cn21.common.util.AsyncJob;
import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.QosInfo;
import com.cn21.ecloud.analysis.bean.StartQosV2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.service.cloudqos.QosAbilityListManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QosStrategyDispatcher {

    /**
     * Static, so every dispatcher instance shares this one thread for its start and stop jobs.
     */
    private static final Executor executor = ThreadPools.newFixedThreadPool(1,
            "workerExecutor");

    /**
     * Null when no heartbeat runs; a new timer is created each time a heartbeat is scheduled.
     */
    private ScheduledExecutorService heartBeatTimer;

    /**
     * Heartbeat period of 60 * 1000 ms: one beat per minute, after a first beat at one second.
     */
    private final long interval = 60 * 1000L;

    public void startQos(QosInfo2 worker) {
        if (worker.getState() == 1
                || worker.getState() == 4) {
            Logger2.i("WorkerExecutor", "start qos");
            new StartTask(worker).start();
        }
    }

    public void stopAsync(QosInfo2 aWorker) {
        if (aWorker.getState() == 3) {
            new StopTask(aWorker).executeAsync();
        }
    }

    public void scheduleHeartBeat(QosInfo2 aWorker) {
        if (aWorker.getState() == 3) {
            // Shuts down any earlier timer first, so an old loop does not keep beating alongside
            // the new one.
            cancelHeartBeat();
            heartBeatTimer = ThreadPools.newScheduledThreadPool(1, "qos_heart_beat");
            heartBeatTimer.scheduleAtFixedRate(new HeartBeatTask(this, aWorker),
                    1000L, interval, TimeUnit.MILLISECONDS);
        }
    }

    public void cancelHeartBeat() {
        if (heartBeatTimer != null) {
            // shutdown cancels the periodic beat by default, and a beat already running still
            // finishes.
            heartBeatTimer.shutdown();
            heartBeatTimer = null;
        }
    }

    class StopTask extends AsyncJob<Long, Void, Void> {

        private QosInfo2 worker;

        public StopTask(QosInfo2 aWorker) {
            worker = aWorker;
        }

        protected Void stopInBackground(Long... oids) {
            try {
                // The heartbeat is cancelled only when stop returns normally; stop failures are
                // just logged.
                worker.stop(0);
                cancelHeartBeat();
            } catch (Exception e) {
                Logger2.write2File("stop qos", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected Void doInBackground(Long... oids) {
            return stopInBackground(oids);
        }

        public final void executeAsync(Long... oids) {
            super.executeOnExecutor(executor, oids);
        }
    }

    class StartTask extends AsyncJob<Void, Void, Void> {

        private QosInfo2 worker;

        public StartTask(QosInfo2 aWorker) {
            this.worker = aWorker;
        }

        @Override
        protected Void doInBackground(Void... params) {
            startQosInBackground();
            return null;
        }

        synchronized void startQosInBackground() {
            try {
                StartQosV2 startQosV2 = worker.start();
                // A null result skips both the qosSn copy and the heartbeat.
                if (startQosV2 != null) {
                    QosInfo qosInfo = QosAbilityListManager.getInstance().getSpeedupInfo();
                    if (qosInfo != null) {
                        // Copies the server's session number into the cached speed-up info.
                        qosInfo.qosSn = startQosV2.qosSn;
                    }
                    scheduleHeartBeat(worker);
                    Logger2.d("WorkerExecutor", "start qos success");
                }
            } catch (Exception e) {
                // Puts the worker back to idle so startQos accepts a later retry; publishProgress
                // then reaches onProgressUpdate, which shows the failure.
                worker.setState(1);
                Logger2.write2File("start qos", e.getMessage());
                CommonUtils.logException(e);
                publishProgress();
            }
        }

        protected void showStartFailure(Void... params) {
            // Only the trial type shows a message; failures of other types are only logged.
            if (worker.type == QosType.QOS_TRIAL_VIP) {
                CommonUtils.showToast(ApplicationEx.app, "启动试用失败");
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            showStartFailure(values);
        }

        public final void start() {
            super.executeOnExecutor(executor);
        }
    }
}
