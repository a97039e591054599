package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import lombok.SneakyThrows;

/**
 * Renames a device bound to the account; like the bind call, only the presence of a reply body is
 * checked (a failed call has a status outside 2xx).
 */
public class renameDeviceRequest extends RestfulRequest<Void> {

    private static final String ACTION_NAME = "ym/renameDevice.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

    public renameDeviceRequest(String deviceId, String deviceName) {
        super("POST");
        setRequestParam("deviceId", deviceId);
        setRequestParam("deviceName", deviceName);
    }

    @Override
    @SneakyThrows
    public Void send(Session session) {
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = send(REQUEST_URI);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new GatewayResponseException("No response content!");
        }
        is.close();
        return null;
    }
}
