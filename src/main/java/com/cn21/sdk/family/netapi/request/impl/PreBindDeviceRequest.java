/*
 * Pre-binds a device to a family cloud by GET under the caller's session, and returns the
 * DeviceBindResult parsed from the reply. The constructor sends the family id as a decimal string
 * along with the device id, bind code and name. send attaches the session headers, performs the
 * call and parses the body with DeviceBindResultAnalysis. Cancellation, an empty body and a failed
 * status each throw rather than return.
 */
package com.cn21.sdk.family.netapi.request.impl;

import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.analysis.Analysis;
import com.cn21.sdk.family.netapi.analysis.DeviceBindResultAnalysis;
import com.cn21.sdk.family.netapi.bean.DeviceBindResult;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

/**
 * 将设备预绑定到指定的家庭云
 */
public class PreBindDeviceRequest extends RestfulRequest<DeviceBindResult> {

    private static final String REQUEST_URI = "http://api.cloud.189.cn/family/device/preBindDevice.action";
    private static final String ACTION_NAME = "family/device/preBindDevice.action";

    /**
     * @param familyId 家庭云ID
     * @param deviceId 设备ID
     * @param bindCode 设备绑定码
     * @param deviceName 设备名称
     */
    public PreBindDeviceRequest(long familyId, String deviceId, String bindCode, String deviceName) {
        super("GET");
        setRequestParam("familyId", String.valueOf(familyId));
        setRequestParam("deviceId", deviceId);
        // bindCode goes out under the key deviceBindCode; the string values are set without null
        // checks.
        setRequestParam("deviceBindCode", bindCode);
        setRequestParam("deviceName", deviceName);
    }

    @Override
    public DeviceBindResult send(Session session) throws FamilyResponseException, ClientProtocolException,
            IOException, CancellationException, IllegalArgumentException {
        final String requestUri = REQUEST_URI;
        // Session headers are tied to ACTION_NAME, which repeats the path of REQUEST_URI, so the
        // two must change together.
        addSessionHeaders(session, ACTION_NAME);
        InputStream is = null;
        is = send(requestUri);
        if (mbCancelled) {
            throw new CancellationException();
        }
        if (is == null) {
            throw new FamilyResponseException("No response content!");
        } else {
            final DeviceBindResultAnalysis analysis = new DeviceBindResultAnalysis();
            Analysis.parser(analysis, is);
            is.close();
            // The stream is closed before this check; a failure carries the server's own error
            // code and message into the exception.
            if (!analysis.succeeded()) {
                throw new FamilyResponseException(analysis._error._code, analysis._error._message);
            }
            return analysis.deviceBindResult;
        }
    }
}
