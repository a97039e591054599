/*
 * Asks the service to create a task for a device and returns the parsed task details. The
 * constructor sets the device id and task type as parameters, and adds the file id and task URL
 * only when they are given. send(Session) adds session headers for the action and posts the
 * request. It then feeds the body to a CreateDeviceTaskAnalysis through Analysis.parser and closes
 * the stream. Finally it either returns the analysis's deviceTaskInfo or throws a response
 * exception built from the parsed error code and message.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import android.text.TextUtils;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.analysis.Analysis;
import com.cn21.sdk.gateway.netapi.analysis.CreateDeviceTaskAnalysis;
import com.cn21.sdk.gateway.netapi.bean.DeviceTaskInfo;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class CreateDeviceTaskRequest extends RestfulRequest<DeviceTaskInfo> {

    private static final String ACTION_NAME = "ym/createDeviceTask.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

    public CreateDeviceTaskRequest(String deviceId, long taskType, Long fileId, String taskUrl) {
        super("POST");
        setRequestParam("deviceId", deviceId);
        setRequestParam("taskType", String.valueOf(taskType));
        // A null fileId is left out entirely rather than sent as the text "null", which is what
        // String.valueOf would produce.
        if (fileId != null) {
            setRequestParam("fileId", String.valueOf(fileId));
        }
        if (!TextUtils.isEmpty(taskUrl)) {
            setRequestParam("taskUrl", taskUrl);
        }
    }

    @Override
    public DeviceTaskInfo send(Session session) {
        try {
            addSessionHeaders(session, ACTION_NAME);
            InputStream inputStream = send(REQUEST_URI);
            if (this.mbCancelled) {
                throw new CancellationException();
            }
            if (inputStream == null) {
                throw new GatewayResponseException("No response content!");
            }
            CreateDeviceTaskAnalysis createDeviceTaskAnalysis = new CreateDeviceTaskAnalysis();
            Analysis.parser(createDeviceTaskAnalysis, inputStream);
            inputStream.close();
            // The stream is already closed at this point, so it is released whether the result
            // succeeded or not.
            if (!createDeviceTaskAnalysis.succeeded()) {
                throw new GatewayResponseException(createDeviceTaskAnalysis._error._code,
                        createDeviceTaskAnalysis._error._message);
            }
            return createDeviceTaskAnalysis.deviceTaskInfo;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them in the signature.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
