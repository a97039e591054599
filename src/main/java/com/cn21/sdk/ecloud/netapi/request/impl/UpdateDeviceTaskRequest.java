/*
 * Reports a task's status for a device by posting deviceId, taskId and status as request
 * parameters to a fixed endpoint, with session headers added for the matching action name. Success
 * means only that a response body arrived: it is closed unread and null is returned, while a
 * missing body throws ECloudResponseException.
 */
package com.cn21.sdk.ecloud.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.sdk.ecloud.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * 设备端更新任务的执行状态
 *
 */
public class UpdateDeviceTaskRequest extends RestfulRequest<Void>{
    private static final String REQUEST_URI = "https://api.cloud.189.cn/ym/updateDeviceTask.action";
    private static final String ACTION_NAME = "ym/updateDeviceTask.action";

    public UpdateDeviceTaskRequest(String deviceId, long taskId, long status){
        super("POST");
        setRequestParam("deviceId", deviceId);
        setRequestParam("taskId", String.valueOf(taskId));
        setRequestParam("status", String.valueOf(status));
    }
    
    @Override
    public Void send(Session session) {
        try {
            // Session headers are added before send so they are part of the request that send
            // dispatches.
            addSessionHeaders(session, ACTION_NAME);
            InputStream in = send(REQUEST_URI);
            if (mbCancelled) {
                throw new CancellationException();
            }

            if (in == null) {
                throw new ECloudResponseException("No response content!");
            } else {
                // The reply content is not inspected, and closing the stream releases it.
                in.close();
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
