/*
 * Deletes one or more devices of a corporation, given as a deviceInfoIdList string, and returns
 * the parsed EquipmentManagementResult. send(Session) follows the shared pattern of session
 * headers, GET and EquipmentManagementResultAnalysis. On failure it also records the reason on the
 * inherited behaviour bean before throwing.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class DeleteDeviceRequest extends RestfulRequest<EquipmentManagementResult> {
    private static final String ACTION_NAME = "api/device/deleteDevice.action";
    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/deleteDevice.action";

    /**
     * This constructor sets no behaviour bean itself, so the failure recording in send only takes
     * effect if mUserBehaviorBean is non-null when send runs.
     */
    public DeleteDeviceRequest(long corpId, String deviceInfoIdList) {
        super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("deviceInfoIdList", deviceInfoIdList);
    }

    @Override
    public EquipmentManagementResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);

        InputStream in = send(REQUEST_URI);

        if (mbCancelled) {
            throw new CancellationException();
        }

        if (in == null) {
            throw new CorpResponseException("No response content!");
        }


        EquipmentManagementResultAnalysis aa = new EquipmentManagementResultAnalysis();
        Analysis.parser(aa, in);

        in.close();

        if (aa.succeeded()) {
            return aa.mResult;
        } else {
            // CorpResponseException.parseReason maps the server's error code to the value stored
            // in the bean's sc field. This happens before the throw, so the bean holds the reason
            // even though the method exits with an exception.
            if (mUserBehaviorBean != null) {
                mUserBehaviorBean.sc = CorpResponseException.parseReason(aa._error._code);
            }
            throw new CorpResponseException(aa._error._code, aa._error._message);
        }

    }
}
