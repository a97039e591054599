/*
 * Exposes device binding, device renaming, device sync tasks and family member listing over one
 * stored session. Every operation builds a single request object from its arguments and passes it
 * to the inherited send together with mSession. Value-returning methods return send's result, and
 * the void operations discard it. Timeouts are applied in the constructor, and resetSession swaps
 * the session that later calls use.
 */
package com.cn21.sdk.gateway.netapi.impl;

import com.cn21.sdk.ecloud.netapi.ECloudConfig;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.FamilyService;
import com.cn21.sdk.gateway.netapi.bean.DeviceList;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskList;
import com.cn21.sdk.gateway.netapi.bean.FamilyMemberList;
import com.cn21.sdk.gateway.netapi.param.BasicServiceParams;
import com.cn21.sdk.gateway.netapi.request.impl.BindDeviceRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CancelBindDeviceRequest;
import com.cn21.sdk.gateway.netapi.request.impl.CreateDeviceTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetDeviceListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetDeviceTaskListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.GetMemberListRequest;
import com.cn21.sdk.gateway.netapi.request.impl.UpdateDeviceTaskRequest;
import com.cn21.sdk.gateway.netapi.request.impl.renameDeviceRequest;

public final class FamilyServiceAgent extends AbstractGatewayService<BasicServiceParams> implements FamilyService {

    /**
     * Read at call time by every operation, so replacing it through resetSession affects only
     * requests sent afterwards.
     */
    private Session mSession;

    private static final int DEFAULT_CONN_TIME_OUT = ECloudConfig.DEFAULT_CONNECTION_TIMEOUT;
    private static final int DEFAULT_SEND_TIME_OUT = ECloudConfig.DEFAULT_SEND_TIMEOUT;
    private static final int DEFAULT_RECV_TIME_OUT = ECloudConfig.DEFAULT_RECEIVE_TIMEOUT;

    public FamilyServiceAgent(Session session) {
        mSession = session;

        mParams = new BasicServiceParams();
        mParams.setDefaultConnTimeout(DEFAULT_CONN_TIME_OUT);
        mParams.setDefaultSendTimeout(DEFAULT_SEND_TIME_OUT);
        mParams.setDefaultRecvTimeout(DEFAULT_RECV_TIME_OUT);

        applyServiceParams(mParams);
    }

    /**
     * The inherited reset runs before the new session is stored, so any request issued after this
     * method returns already uses the replacement session.
     */
    public void resetSession(Session session) {
        reset();
        mSession = session;
    }

    public void bindDevice(String deviceSN, String deviceName, String password) {
        BindDeviceRequest req = new BindDeviceRequest(deviceSN, deviceName, password);

        send(req, mSession);
    }

    public void cancelBindDevice(String deviceSN) {
        CancelBindDeviceRequest req = new CancelBindDeviceRequest(deviceSN);

        send(req, mSession);
    }

    public void renameDevice(String deviceSN, String deviceName) {
        renameDeviceRequest req = new renameDeviceRequest(deviceSN, deviceName);

        send(req, mSession);
    }

    public DeviceList getDeviceList() {
        GetDeviceListRequest req = new GetDeviceListRequest();
        return send(req, mSession);
    }

    /**
     * startId is a boxed Long and is handed to the request as given, including null.
     */
    public DeviceTaskList getDeviceTaskList(String deviceSN, Long startId) {
        GetDeviceTaskListRequest req = new GetDeviceTaskListRequest(deviceSN, startId);

        return send(req, mSession);
    }

    /**
     * fileId is primitive but size is a boxed Long. Both, along with md5, pass unchanged into the
     * request, whose result describes the created task.
     */
    public DeviceTaskInfo createDeviceTask(String deviceSN, long fileId, Long size, String md5) {
        CreateDeviceTaskRequest req = new CreateDeviceTaskRequest(deviceSN, fileId, size, md5);

        return send(req, mSession);
    }

    /**
     * status is forwarded as a raw long, and nothing here checks it against any set of allowed
     * values.
     */
    public void updateDeviceTask(String deviceSN, long syncTaskId, long status) {
        UpdateDeviceTaskRequest req = new UpdateDeviceTaskRequest(deviceSN, syncTaskId, status);

        send(req, mSession);
    }

    /**
     * Takes no arguments, so the stored session alone determines whose member list is returned.
     */
    public FamilyMemberList getFamilyMemberList() {
        GetMemberListRequest req = new GetMemberListRequest();
        return send(req, mSession);
    }

}
