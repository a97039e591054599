/*
 * Runs the server-backed VIP speed-up, identified by the session number qosSn that the server
 * returns. start asks the server to start QoS for the request id, keeps the returned qosSn and
 * applies the target rate to SpeedConfig; the dispatcher then calls heartBeat each minute to send
 * qosSn back. stop resets the local speed first, then asks the server to stop, and clears qosSn
 * and the shared status whether or not that request succeeds. A heartbeat answered with reason 99
 * or 100 marks the strategy stopped without a stop request.
 */
package com.cn21.ecloud.service.cloudqos.worker;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.StartQosV2;
import com.cn21.ecloud.transfer.SpeedConfig;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.cloudqos.QosAbilityListManager;
import com.cn21.ecloud.service.cloudqos.QosCacheUpdater;
import com.cn21.ecloud.service.cloudqos.QosType;

public class VipEffectStrategy extends QosInfo2 {

    /**
     * 0 when none is held; set by a successful start and cleared by onStopped.
     */
    private long qosSn;

    private String qosPack;

    protected final String TAG = "QosNormalWorker";

    public VipEffectStrategy() {
        type = QosType.QOS_VIP_EFFTCT;
        qosPack = QosCacheUpdater.requestId;
    }

    /**
     * The target rate is applied for any non-null result, but qosSn is copied here only when the
     * shared speed-up info exists; start assigns it right after either way.
     */
    protected void applyQosInfo(StartQosV2 startQosBean) {
        if (startQosBean != null) {
            SpeedConfig.getInstance().setSpeed(startQosBean.targetDownRate);
        }
        if (QosAbilityListManager.getInstance().getSpeedupInfo() != null) {
            if (startQosBean != null) {
                Logger2.d(TAG, "update qos info from started qos");
                qosSn = startQosBean.qosSn;
            }
        }
    }

    @Override
    public void stop(long oid) throws Exception {
        Logger2.d(TAG, "stopping qos...");
        // State and local speed change before the server call, so the client stops speeding up
        // even if the request below fails.
        setState(4);
        SpeedConfig.getInstance().reset();
        try {
            ApiSession session = SessionHolder.getInstance().getSession();
            if (session == null || !session.isAvailable()) {
                throw new ECloudResponseException(9,
                        "start qos failed with invalid session");
            }
            ApiFactory.getInstance().createPlatformService(session).stopQos(qosSn, qosPack);
            Logger2.d(TAG, "stop qos success");
        } finally {
            // Runs on success and on failure, so a failed stop request still clears qosSn and the
            // shared status before the exception reaches the caller.
            onStopped();
        }
    }

    /**
     * Shared by stop and by the stopped-by-server branch of heartBeat.
     */
    protected void onStopped() {
        qosSn = 0;
        QosAbilityListManager.getInstance().updateQosStatus(0L);
    }

    @Override
    public StartQosV2 start() throws Exception {
        setState(2);
        StartQosV2 result = null;
        try {
            Logger2.d(TAG, "starting qos...");
            ApiSession session = SessionHolder.getInstance().getSession();
            if (session == null || !session.isAvailable()) {
                throw new ECloudResponseException(9,
                        "start qos failed with invalid session");
            }
            result = ApiFactory.getInstance().createPlatformService(session).startQos(qosPack);
            // A missing result or a qosSn of 0 or below is handled like a server error: reason 7
            // is thrown and caught below.
            if (result != null && result.qosSn > 0) {
                setState(3);
                reportResult("formalSpeedupPack", true);
                applyQosInfo(result);
                qosSn = result.qosSn;
                return result;
            } else {
                throw new ECloudResponseException(7,
                        "start qos failed with invalid arguments");
            }
        } catch (Exception e) {
            // Every failure drops back to idle and is reported, then rethrown so StartTask logs it
            // and shows its failure handling.
            setState(1);
            reportResult("formalSpeedupPack", false);
            throw e;
        }
    }

    @Override
    public void heartBeat() throws Exception {
        Logger2.d(TAG, "start qos heart beat");
        // Only warns; the beat is still sent with qosSn 0.
        if (qosSn == 0) {
            Logger2.w(TAG, "qos heart beat failed: mStartedQosSn = 0");
        }
        try {
            ApiSession session = SessionHolder.getInstance().getSession();
            // With no usable session, the beat is skipped without an exception, so the dispatcher
            // keeps its timer.
            if (session != null && session.isAvailable()) {
                ApiFactory.getInstance().createPlatformService(session).sendHeartBeat(qosSn, qosPack);
                Logger2.d(TAG, "qos heart beat finished");
            } else {
                Logger2.w(TAG, "qos heart beat failed with invalid session");
            }
        } catch (ECloudResponseException e) {
            int reason = e.getReason();
            // the server reports the qos as already stopped
            if (reason == 99
                    || reason == 100) {
                // Sets the field directly rather than through setState, so no status-changed event
                // is posted here.
                state = 4;
                onStopped();
            }
            // Rethrown so HeartBeatTask sees the reason and cancels the heartbeat timer.
            throw e;
        }
    }
}
