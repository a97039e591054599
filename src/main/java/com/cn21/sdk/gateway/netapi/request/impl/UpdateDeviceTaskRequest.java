/*
 * Reports a device id, a task id and a status to a fixed storage endpoint as POST request
 * parameters, unlike the header-based gateway requests. Session headers are added before sending.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

/**
 * 描述：更新设备任务状态
 */
public class UpdateDeviceTaskRequest extends RestfulRequest<Void> {

    private static final String ACTION_NAME = "ym/updateDeviceTask.action";
    private static final String REQUEST_URI = "http://api.storage.example/" + ACTION_NAME;

    public UpdateDeviceTaskRequest(String deviceId, long taskId, long taskStatu) {
        super("POST");

        setRequestParam("deviceId", deviceId);
        setRequestParam("taskId", String.valueOf(taskId));
        setRequestParam("status", String.valueOf(taskStatu));
    }

    @SneakyThrows
    @Override
    public Void send(Session er) {
        // Session headers are attached per call using the action name, so they must be added here
        // before the send below. The reply body is only checked for presence and is never parsed.
        addSessionHeaders(er, ACTION_NAME);

        InputStream in = send(REQUEST_URI);
        if (mbCancelled)
            throw new CancellationException();

        if (in == null) {
            throw new GatewayResponseException("No response content!");
        }

        return null;
    }
}
