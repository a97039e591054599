/*
 * Reports a device's id, name and client type for a corp. The constructor turns corpId into text
 * and queues all four values as GET parameters. send adds session headers, parses the body with
 * EquipmentManagementResultAnalysis and returns its mResult. On failure it throws the server's
 * code and message.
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

public class ReportDeviceInfoRequest extends RestfulRequest<EquipmentManagementResult> {
	private static final String ACTION_NAME = "api/device/reportDeviceInfo.action";
	private static final String REQUEST_URI = "https://api-b.cloud.189.cn/api/device/reportDeviceInfo.action";

	public ReportDeviceInfoRequest(long corpId, String deviceId, String deviceName, String clientType) {
		super("GET");

		setRequestParam("corpId", String.valueOf(corpId));
		setRequestParam("deviceId", deviceId);
		setRequestParam("deviceName", deviceName);
		setRequestParam("clientType", clientType);
	}

	@Override
	public EquipmentManagementResult send(Session session) throws CorpResponseException, ClientProtocolException, IOException, CancellationException, IllegalArgumentException {
		addSessionHeaders(session, ACTION_NAME);

		InputStream is = send(REQUEST_URI);

		// Cancellation wins over a missing body, so only a non-cancelled null stream becomes the
		// No response content error.
		if (mbCancelled) {
			throw new CancellationException();
		} else if (is == null) {
			throw new CorpResponseException("No response content!");
		}

		EquipmentManagementResultAnalysis responseAnalysis = new EquipmentManagementResultAnalysis();

		Analysis.parser(responseAnalysis, is);

		is.close();

		if (responseAnalysis.succeeded()) {
			return responseAnalysis.mResult;
		} else {
			// The constructor attaches no behavior bean, so on this path the field is null unless
			// setUserBehaviorBean is called before send.
			if (mUserBehaviorBean != null) {
				mUserBehaviorBean.sc = CorpResponseException.parseReason(responseAnalysis._error._code);
			}
			throw new CorpResponseException(responseAnalysis._error._code, responseAnalysis._error._message);
		}
	}

}
