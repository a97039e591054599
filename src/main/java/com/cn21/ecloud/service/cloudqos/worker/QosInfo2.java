package com.cn21.ecloud.service.cloudqos.worker;

import com.cn21.ecloud.analysis.bean.StartQosV2;
import com.cn21.ecloud.service.cloudqos.CloudQosManager;
import com.cn21.ecloud.service.cloudqos.QosType;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Base for qos workers. The state codes follow the field comment, and every change made through
 * setState posts a status event.
 */
public abstract class QosInfo2 {

    protected long remainingTime;

    // 1 idle, 2 starting, 3 started, 4 stopping/stopped
    protected int state = 1;

    public QosType type;

    /**
     * Records a user action whose "result" entry is 1 on success and 0 on failure.
     */
    static void reportResult(String actionName, boolean success) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("result", success ? 1 : 0);
        CommonUtils.recordUserAction(actionName, result);
    }

    public static void notifyStatusChanged() {
        EventBus.getDefault().post(CloudQosManager.getInstance(), "qos_status_changed");
    }

    public abstract void stop(long oid) throws Exception;

    /**
     * Posts "qos_status_changed" after the assignment, so subscribers see the new state.
     */
    protected void setState(int state) {
        this.state = state;
        notifyStatusChanged();
    }

    public abstract StartQosV2 start() throws Exception;

    public abstract void heartBeat() throws Exception;

    public int getState() {
        return state;
    }

    public long getTotalTime() {
        return 0;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public int getRandomDelay() {
        return 0;
    }
    /** Drops the loaded strategy; the next operation loads one for the then current type. */
    public static void unloadAll() {
        CloudQosManager.getInstance().unloadStrategy();
    }

    public int getStatus() {
        return getState();
    }

    /** The trial's state: 1 idle, 2 starting, 3 started, 4 stopping or stopped. */
    public int getTrialState() {
        return getState();
    }

    public long getRemainingSeconds() {
        return getRemainingTime();
    }

    public long getTotal() {
        return getTotalTime();
    }

    public long getUsed() {
        long used = getTotalTime() - getRemainingTime();
        return used > 0 ? used : 0;
    }

    /** The share of the time left, in percent of the total (0 with no total). */
    public long getRemainingText() {
        long total = getTotalTime();
        return total > 0 ? getRemainingTime() * 100 / total : 0;
    }
    /** How much the speed-up raised the download speed, in percent; 0 while none is known. */
    public int getSpeedUpPercent() {
        return 0;
    }
}
