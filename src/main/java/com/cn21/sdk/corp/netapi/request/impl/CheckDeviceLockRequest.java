/*
 * Sends a corp id to the checkDeviceLock action and parses the reply into an
 * EquipmentManagementResult, which is returned on success. On failure it stores a reason on the
 * behaviour record when one is present and throws CorpResponseException. It uses the same analysis
 * class as the access-code check, so both yield the same result type.
 */
package com.cn21.sdk.corp.netapi.request.impl;

import com.cn21.sdk.corp.netapi.Session;
import com.cn21.sdk.corp.netapi.analysis.Analysis;
import com.cn21.sdk.corp.netapi.analysis.EquipmentManagementResultAnalysis;
import com.cn21.sdk.corp.netapi.bean.EquipmentManagementResult;
import com.cn21.sdk.corp.netapi.bean.ErrorMessage;
import com.cn21.sdk.corp.netapi.exception.CorpResponseException;
import com.cn21.sdk.corp.netapi.request.RestfulRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

import org.apache.http.client.ClientProtocolException;

public class CheckDeviceLockRequest extends RestfulRequest<EquipmentManagementResult>{

    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/checkDeviceLock.action";
    private static final String ACTION_NAME = "api/device/checkDeviceLock.action";
	
	public CheckDeviceLockRequest(long corpId) {
		super("GET");
        // The only parameter, sent as the decimal text of the long id.
        setRequestParam("corpId", String.valueOf(corpId));
	}

	@Override
	public EquipmentManagementResult send(Session session)
			throws CorpResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream object = send(REQUEST_URI);
        // Cancellation takes precedence over any returned stream, so nothing is parsed after a
        // cancel.
        if (this.mbCancelled) {
            throw new CancellationException();
        }
        if (object == null) {
            throw new CorpResponseException("No response content!");
        }
        EquipmentManagementResultAnalysis analysis = new EquipmentManagementResultAnalysis();
        Analysis.parser(analysis, object);
        object.close();
        // Returns as soon as the analysis reports success; the lines after it handle only failed
        // replies.
        if (analysis.succeeded()) {
            return analysis.mResult;
        }
        // The failure reason is derived from the server error code and saved before the exception
        // leaves, provided a behaviour record exists.
        if (this.mUserBehaviorBean != null) {
            this.mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
        }
        ErrorMessage error = analysis._error;
        throw new CorpResponseException(error._code, error._message);
    }
}
