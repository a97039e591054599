/*
 * Builds a POST that carries a device id, bind code and name as request parameters. send(Session)
 * adds session headers for the action, posts the request, and treats any non-null response body as
 * success without reading it. A cancellation seen after the post, or a missing body, becomes an
 * exception, and every throwable leaves send unchanged through sneakyThrow.
 */
package com.cn21.sdk.gateway.netapi.request.impl;

import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.gateway.netapi.exception.GatewayResponseException;
import com.cn21.sdk.gateway.netapi.request.RestfulRequest;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

public class BindDeviceRequest extends RestfulRequest<Void> {

    private static final String ACTION_NAME = "ym/bindDevice.action";
    private static final String REQUEST_URI = "https://api.cloud.189.cn/" + ACTION_NAME;

    public BindDeviceRequest(String deviceId, String deviceBindCode, String deviceName) {
        super("POST");
        setRequestParam("deviceId", deviceId);
        setRequestParam("deviceBindCode", deviceBindCode);
        setRequestParam("deviceName", deviceName);
    }

    @Override
    public Void send(Session session) {
        try {
            addSessionHeaders(session, ACTION_NAME);
            InputStream is = send(REQUEST_URI);
            // The cancelled flag is read only after the post returns, so the stream is closed
            // first and the body is not left open when CancellationException is thrown.
            if (this.mbCancelled) {
                if (is != null) {
                    is.close();
                }
                throw new CancellationException();
            }
            if (is == null) {
                throw new GatewayResponseException("No response content!");
            }
            is.close();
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
