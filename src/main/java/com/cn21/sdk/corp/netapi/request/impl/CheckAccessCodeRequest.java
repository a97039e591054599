/*
 * Sends an access-code check for a device: the corp id, access key id, access key and device id go
 * out as GET parameters, and the reply is parsed into an EquipmentManagementResult. Success
 * returns that result straight away. Failure records a reason on the behaviour record when one is
 * present, then throws CorpResponseException with the server's code and message.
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

public class CheckAccessCodeRequest  extends RestfulRequest<EquipmentManagementResult>{

    private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/checkAccessCode.action";
    private static final String ACTION_NAME = "api/device/checkAccessCode.action";
	
	/**
	 * The corp id is turned into decimal text; the three strings are set exactly as given.
	 */
	public CheckAccessCodeRequest(long corpId, String accessKeyId, String accessKey, String deviceId) {
		super("GET");
        setRequestParam("corpId", String.valueOf(corpId));
        setRequestParam("accessKeyId", accessKeyId);
        setRequestParam("accessKey", accessKey);
        setRequestParam("deviceId", deviceId);
	}

	@Override
	public EquipmentManagementResult send(Session session)
			throws CorpResponseException, ClientProtocolException, IOException,
			CancellationException, IllegalArgumentException {
        addSessionHeaders(session, ACTION_NAME);
        InputStream object = send(REQUEST_URI);
        // Checked right after the call, so a cancelled request stops before any parsing happens.
        if (this.mbCancelled) {
            throw new CancellationException();
        }
        if (object == null) {
            throw new CorpResponseException("No response content!");
        }
        EquipmentManagementResultAnalysis analysis = new EquipmentManagementResultAnalysis();
        Analysis.parser(analysis, object);
        // Closing comes after parsing, so the result and any error are already held by the
        // analysis when the stream is released.
        object.close();
        // The success branch returns early; everything below runs only for a failed reply.
        if (analysis.succeeded()) {
            return analysis.mResult;
        }
        // sc receives the reason parsed from the server error code, and only when a behaviour
        // record is attached.
        if (this.mUserBehaviorBean != null) {
            this.mUserBehaviorBean.sc = CorpResponseException.parseReason(analysis._error._code);
        }
        ErrorMessage error = analysis._error;
        throw new CorpResponseException(error._code, error._message);
    }

}
