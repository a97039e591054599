/*
 * Posts a request that names one device id as a parameter, with session headers for the action
 * added before sending. send(Session) returns null once a response body arrives; otherwise the
 * call is cancelled or fails. Any throwable raised inside send passes out unchanged through
 * sneakyThrow, so callers see checked exceptions such as the response exception without them being
 * declared.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class CancelBindDeviceRequest extends RestfulRequest<Void> {

    private static final String ACTION_NAME = "ym/cancelBindDevice.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

    public CancelBindDeviceRequest(String deviceId) {
        super("POST");
        setRequestParam("deviceId", deviceId);
    }

    @Override
    public Void send(Session session) {
        try {
            addSessionHeaders(session, ACTION_NAME);
            InputStream is = send(REQUEST_URI);
            // The flag is read only after send returns, so a cancel made during the post still
            // comes out here as CancellationException.
            if (this.mbCancelled) {
                throw new CancellationException();
            }
            if (is == null) {
                throw new GatewayResponseException("No response content!");
            }
            return null;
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
