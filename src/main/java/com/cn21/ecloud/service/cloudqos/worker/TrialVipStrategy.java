/*
 * Runs a time-limited trial speed-up, counted down on the client. start may ask the server for the
 * trial's details and apply its target rate and speed settings to SpeedConfig. It then starts a
 * one-second timer whose CountdownTask lowers remainingTime and calls stop at zero. stop cancels
 * that timer, marks the strategy stopped and resets SpeedConfig, without any server call, and
 * heartBeat does nothing. trialInfo, set on each granted trial, feeds the speed-up percent.
 */
package com.cn21.ecloud.service.cloudqos.worker;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.analysis.bean.StartQosV2;
import com.cn21.ecloud.analysis.bean.TrailQosInfo;
import com.cn21.ecloud.transfer.SpeedConfig;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.cloudqos.QosAbilityListManager;
import com.cn21.ecloud.service.cloudqos.QosCacheUpdater;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TrialVipStrategy extends QosInfo2 {

    private volatile long totalTime;

    private int randomDelay;

    /**
     * Volatile because CountdownTask calls stopTimer from the timer thread, while start and stop
     * run on the dispatcher thread.
     */
    private volatile ScheduledExecutorService timer;

    private String qosPack;

    protected final String TAG = "QosNormalWorker";

    public TrialVipStrategy() {
        // Reads the request id once at construction; a later reassignment of it does not reach
        // this strategy.
        qosPack = QosCacheUpdater.requestId;
        type = QosType.QOS_TRIAL_VIP;
    }

    private TrailQosInfo requestTrialQos() {
        TrailQosInfo result = null;
        try {
            Logger2.d(TAG, "starting qos...");
            ApiSession session = SessionHolder.getInstance().getSession();
            if (session == null || !session.isAvailable()) {
                // Every failure ends in the catch below, including the two thrown here: the state
                // drops to idle, the failure is reported and null is returned.
                throw new ECloudResponseException(9,
                        "start qos failed with invalid session");
            }
            result = ApiFactory.getInstance().createPlatformService(session).getTrialQosInfo(qosPack);
            if (result == null) {
                throw new ECloudResponseException(7,
                        "start qos failed with invalid arguments");
            }
            setState(3);
            reportResult("formalSpeedupPack", true);
            applyTrialInfo(result);
        } catch (Exception e) {
            setState(1);
            result = null;
            reportResult("formalSpeedupPack", false);
        }
        return result;
    }

    /** The trial the server granted last; null before one started. */
    private TrailQosInfo trialInfo;

    /** The trial's target download rate over the base rate, as a percent increase. */
    @Override
    public int getSpeedUpPercent() {
        // Reads the field once, so the checks and the division all use the same object.
        TrailQosInfo info = trialInfo;
        // A missing trial, a base of zero or less, or a target not above the base gives 0, which
        // also avoids dividing by zero. For example, base 1000 and target 2500 give (2500 - 1000)
        // * 100 / 1000 = 150, while base 3000 and target 4000 truncate to 33.
        if (info == null || info.baseDownRate <= 0 || info.targetDownRate <= info.baseDownRate) {
            return 0;
        }
        return (int) ((info.targetDownRate - info.baseDownRate) * 100 / info.baseDownRate);
    }

    protected void applyTrialInfo(TrailQosInfo trailQosBean) {
        if (trailQosBean != null) {
            trialInfo = trailQosBean;
            SpeedConfig.getInstance().setSpeed(trailQosBean.targetDownRate);
            SpeedConfig.getInstance().setSpeedInfo(trailQosBean.transSpeedInfoJson,
                    trailQosBean.transSpeedInfo);
        }
    }

    @Override
    public void stop(long oid) throws Exception {
        if (state == 3) {
            // A stop from the started state draws a new delay in the range 40 to 150; a stop from
            // any other state keeps the old delay.
            this.randomDelay = CommonUtils.randomInRange(40, 150);

        }
        // Cancels the countdown first, so no further tick is scheduled once the state turns
        // stopped.
        stopTimer();
        setState(4);
        SpeedConfig.getInstance().reset();
    }

    @Override
    public StartQosV2 start() throws Exception {

        setState(2);
        TrailQosInfo info = null;
        // The server is asked only when isQosAvailable(3L) holds; otherwise the countdown starts
        // from the old remainingTime, and a value of 0 ends the trial on the first tick.
        if (QosAbilityListManager.getInstance().isQosAvailable(3L)) {
            info = requestTrialQos();
            remainingTime = info.remainingTime;
            applyTrialInfo(info);
        }

        setState(3);
        // Cancels any earlier countdown, so a repeated start does not leave two timers each
        // decrementing remainingTime.
        stopTimer();
        timer = ThreadPools.newScheduledThreadPool(1, "PrivilegeTrial_countTime");
        // The first tick comes after 20 ms, then one per second. With remainingTime 5, ticks log 5
        // down to 1 and the sixth tick stops the trial.
        timer.scheduleAtFixedRate(new CountdownTask(this), 20, 1000,
                TimeUnit.MILLISECONDS);
        // Returns null every time, so the dispatcher schedules no heartbeat for a trial.
        return null;
    }

    @Override
    public void heartBeat() throws Exception {
    }

    @Override
    public long getTotalTime() {
        return totalTime;
    }

    @Override
    public int getRandomDelay() {
        return randomDelay;
    }

    /**
     * Called from start, stop and CountdownTask; it does nothing when no timer is running.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.shutdown();
            timer = null;
        }
    }
}
